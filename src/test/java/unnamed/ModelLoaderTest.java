/*
 * Checks how NovorLoader builds a SearchConfig. Built-in models are loaded by name, and custom
 * models come from a jar with a configuration, modifications and two tree resources. The tests
 * cover the analyzer-specific peak filter, settings read from the configuration, the rejection of
 * TOF, and the null result for a missing file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelLoaderTest {

	private static final String CUSTOM_MODS = "# own modification\nCustom (K), Cus, Custom, -r-, K, , 12.5\n";

	@TempDir
	Path dir;

	@BeforeEach
	void clearDefaults() {
		// defaults is static, so it is cleared before every test to keep a registry set elsewhere
		// out of the modifications that get loaded.
		NovorLoader.defaults = null;
	}

	private static String config(String analyzer) {
		// These values differ from the built-in ones (3 against 50 or 1, 17 against 40, LysC
		// against Trypsin), so matching them proves they were read from the jar.
		return "alg.massAnalyzer=" + analyzer + "\nalg.algResolution=3\nalg.maxAnchorPeaks=17\n"
				+ "alg.maxShortTagMass=250\nalg.enzyme=LysC\n";
	}

	private File writeJar(String name, String config, String mods) throws Exception {
		File file = dir.resolve(name).toFile();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
			put(jar, "config.txt", config.getBytes(StandardCharsets.UTF_8));
			put(jar, "modifications.txt", mods.getBytes(StandardCharsets.UTF_8));
			// The tree files are copied from the built-in HCD_FT resources, and the assertion
			// fails early if a resource is missing.
			for (String tree : new String[] { "fragSite.tree", "aaSupport.tree" }) {
				try (InputStream in = NovorLoader.class.getResourceAsStream("HCD_FT/" + tree)) {
					assertNotNull(in, tree);
					put(jar, tree, in.readAllBytes());
				}
			}
		}
		return file;
	}

	private static void put(JarOutputStream jar, String entry, byte[] data) throws Exception {
		jar.putNextEntry(new JarEntry(entry));
		jar.write(data);
		jar.closeEntry();
	}

	@Test
	void builtInModelsLoadWithAnalyzerFilterAndResourceSettings() throws Exception {
		String[] names = { "CID_FT", "HCD_FT", "CID_Trap", "HCD_Trap" };
		for (String name : names) {
			SearchConfig config = NovorLoader.loadBuiltIn(name);
			assertNotNull(config, name);
			boolean ft = name.endsWith("_FT");
			// The FT analyzer gets PeakFilterA and Trap gets PeakFilterB.
			Class<?> filter = ft ? PeakFilterA.class : PeakFilterB.class;
			assertEquals(filter, config.preprocessor.getClass(), name);
			assertEquals(ft ? 50 : 1, config.algResolution, name + " alg.algResolution");
			assertEquals(40, config.maxAnchorPeaks, name + " alg.maxAnchorPeaks");
			assertEquals("Trypsin", config.enzyme.name, name);
			assertNotNull(config.scorer, name);
			assertNotNull(config.candidateFactory, name);
		}
	}

	@Test
	void loadFromFileReadsSettingsAndModificationsFromJar() throws Exception {
		SearchConfig config = NovorLoader.loadFromFile(writeJar("custom.novor", config("Trap"), CUSTOM_MODS));
		assertNotNull(config);
		assertInstanceOf(PeakFilterB.class, config.preprocessor);
		assertEquals(3, config.algResolution);
		assertEquals(17, config.maxAnchorPeaks);
		assertEquals("LysC", config.enzyme.name);
		assertTrue(config.modifications.modificationsById.containsKey("Custom (K)"));
		// With defaults cleared, only the jar's single custom modification is present.
		assertEquals(1, config.modifications.modifications.size());
		assertNotNull(config.scorer);
		assertNotNull(config.candidateFactory);
	}

	@Test
	void loadFromFileRejectsTofAndReturnsNullForMissingFile() throws Exception {
		File tof = writeJar("tof.novor", config("TOF"), CUSTOM_MODS);
		// TOF throws with this exact message instead of returning null.
		RuntimeException e = assertThrows(RuntimeException.class, () -> NovorLoader.loadFromFile(tof));
		assertEquals("Preprocessor for TOF not available", e.getMessage());

		// A missing file returns null instead of throwing.
		assertNull(NovorLoader.loadFromFile(dir.resolve("absent.novor").toFile()));
	}
}
