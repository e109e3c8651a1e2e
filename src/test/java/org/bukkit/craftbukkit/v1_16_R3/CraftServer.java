package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.PrintStream;

/**
 * The stand-in server under the package of a version that CustomGUI does not list (v1_16_R3), for
 * StartTest.
 */
public class CraftServer extends org.bukkit.craftbukkit.v1_12_R1.CraftServer {

	/**
	 * Only forwards to the 1.12 server; the package alone differs.
	 */
	public CraftServer(File root, PrintStream out) {
		super(root, out);
	}
}
