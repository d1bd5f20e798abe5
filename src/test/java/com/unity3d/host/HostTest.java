package com.unity3d.host;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Boots the start's phone and runs script lines through it, as Unity would call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostTest {
	protected final UnityHost host = new UnityHost();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;

	@Before
	public void boot() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		UnityHost.boot(new File("examples/sdcard"));
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	/** What the lines printed. */
	protected String run(String... lines) {
		out.reset();
		for (String line : lines) {
			host.line(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Fails unless the output holds each part. */
	protected static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(part + " not in:\n" + out, out.contains(part));
		}
	}
}
