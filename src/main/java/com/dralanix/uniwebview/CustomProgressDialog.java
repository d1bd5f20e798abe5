/*
 * Modal loading dialog that shows an animated image and an optional text message. onCreate
 * inflates a LinearLayout whose first child is the image and whose second is the text, then sets
 * the loading drawable. show starts the frame animation shortly after the dialog appears, and
 * dismiss stops it. Touching outside the dialog does not close it.
 */
package com.dralanix.uniwebview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg.imgpicker.R;

public class CustomProgressDialog extends Dialog
{

    private AnimationDrawable mAnimation;
    private ImageView imageview;
    private TextView textview;

    public CustomProgressDialog(Context context)
    {
        super(context, R.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 点击Dialog外部不消失
        setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.main, null);
        // Children are found by position, so the layout must keep the image first and the text
        // second.
        imageview = (ImageView) layout.getChildAt(0);
        textview = (TextView) layout.getChildAt(1);
        Log.d("UniWebView", "animationDrawable: " + imageview);

        imageview.setImageResource(R.drawable.loading);

        this.setContentView(layout);
    }

    public void show()
    {
        super.show();

        // 通过Handler延迟启动动画
        Handler handler = new Handler();
        // The animation is started 10 ms later through a Handler on the calling thread's looper,
        // after the dialog has been shown.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                mAnimation = (AnimationDrawable) imageview.getDrawable();
                mAnimation.start();
            }
        }, 10);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();

        // The drawable is read again rather than reusing mAnimation, which is still unset if
        // dismiss runs before the delayed start.
        mAnimation = (AnimationDrawable) imageview.getDrawable();
        mAnimation.stop();
    }

    /**
     * 设置进度条文字说明
     * 
     * @param strMessage
     */
    public void setMessage(String strMessage)
    {
        // textview is null until onCreate has run, so a message set before then is dropped.
        if (textview != null)
        {
            textview.setText(strMessage);
        }
    }

}
