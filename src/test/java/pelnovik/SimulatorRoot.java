package pelnovik;

import common.XMLEngine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * A copy of config/simulator.xml in a temporary application root, shared by all tests of one JVM,
 * since XMLEngine reads its file once.
 */
final class SimulatorRoot {

	private static File file;

	/**
	 * Copies config/simulator.xml over the shared copy and returns it. The first call creates the
	 * root, points appRootPath at it and has XMLEngine read it.
	 */
	static synchronized File copy() throws IOException {
		boolean first = file == null;
		if (first) {
			File root = Files.createTempDirectory("simulator").toFile();
			System.setProperty("appRootPath", root.getPath());
			file = new File(new File(root, "config"), "simulator.xml");
			file.getParentFile().mkdir();
		}
		Files.copy(Paths.get("config", "simulator.xml"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		if (first) {
			XMLEngine.getInstance();
		}
		return file;
	}
}
