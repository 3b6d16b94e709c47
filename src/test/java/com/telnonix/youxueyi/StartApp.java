package com.telnonix.youxueyi;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs a screen of the app under Robolectric against the backend stand-in
 * (mvn -B test-compile exec:exec@run [-Dactivity=class] [-Dextras=k=v,...]).
 */
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartScreen.class);
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
