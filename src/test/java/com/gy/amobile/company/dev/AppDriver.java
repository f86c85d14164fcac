package com.gy.amobile.company.dev;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.gy.amobile.company.AppTestRunner;

/**
 * The start: runs the app under Robolectric (its host) and reads commands, one per line from stdin
 * (-Ddriver.stdin=true) or ';'-separated from -Ddriver.commands, printing the current screen after each.
 * Not matched by surefire's default includes, so `mvn test` does not run it; see README and run-app.sh.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppDriver {

	@Test
	public void run() throws Exception {
		Driver driver = new Driver();
		String commands = System.getProperty("driver.commands");
		if (commands != null && !commands.isEmpty()) {
			for (String line : commands.split(";")) exec(driver, line);
		} else if (Boolean.getBoolean("driver.stdin")) {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null && !line.trim().equals("quit")) exec(driver, line);
		} else {
			exec(driver, "launch");
		}
	}

	private void exec(Driver driver, String line) {
		if (line.trim().isEmpty()) return;
		System.out.println("> " + line.trim());
		try {
			System.out.print(driver.exec(line));
		} catch (Throwable t) {
			System.out.println("!! " + t);
		}
		System.out.flush();
	}
}
