/*
 * Checks that the MGF and MS2 readers turn the same data into the same sequence of Spectrum
 * objects. Each charge state becomes its own spectrum in file order, and getHandle hands them out
 * one at a time until isOpen turns false. Reading from a stream matches reading from a file,
 * charges with signs and blank lines are parsed, and unknown extensions get no reader.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReaderTest {

	// Both files hold the same data: scan 7 (charges 2 and 3) and scan 9 (charge 2), MS2 RetTime
	// in minutes and MGF RTINSECONDS in seconds.
	private static final String MGF = String.join("\n",
			"BEGIN IONS", "PEPMASS=500.25", "CHARGE=2+,3+", "SCANS=7", "RTINSECONDS=30.0",
			"100.5 10.5", "200.25 20.25", "END IONS", "",
			"BEGIN IONS", "PEPMASS=612.75", "CHARGE=2+", "SCANS=9", "RTINSECONDS=90.0",
			"150.125 5.5", "END IONS", "");

	private static final String MS2 = String.join("\n",
			"H\tCreationDate\ttoday", "H\tExtractor\ttest",
			"S\t7\t7\t500.25", "I\tRetTime\t0.5", "Z\t2\t999.49", "Z\t3\t1498.73",
			"100.5 10.5", "200.25 20.25",
			"S\t9\t9\t612.75", "I\tRetTime\t1.5", "Z\t2\t1224.49",
			"150.125 5.5", "");

	@TempDir
	Path dir;

	private SpectrumReader readFile(String name, String content) throws Exception {
		Path file = dir.resolve(name);
		Files.writeString(file, content);
		// The extension picks the reader, and a null reader fails here before read is called.
		SpectrumReader reader = ReaderFactory.createReader(file.toString());
		assertNotNull(reader, name);
		reader.read(file.toFile(), null);
		return reader;
	}

	private static void assertSpectrum(Object handle, int scan, double rt, double mz, int charge,
			double[] peakMz, float[] peakIntensity) {
		Spectrum s = assertInstanceOf(Spectrum.class, handle);
		assertEquals(scan, s.header.scanNumber);
		assertEquals(rt, s.header.retentionTime, 1e-9);
		// Every spectrum these readers produce is MS level 2.
		assertEquals(2, s.header.msLevel, "MS level");
		assertEquals(mz, s.precursorMz, 1e-9);
		assertEquals(charge, s.charge);
		assertEquals(peakMz.length, s.size());
		for (int i = 0; i < peakMz.length; i++) {
			assertEquals(peakMz[i], s.getMz(i), 1e-9);
			assertEquals(peakIntensity[i], s.getIntensity(i), 1e-6f);
		}
	}

	private static void assertThreeSpectra(SpectrumReader reader) {
		assertEquals(3, reader.getCount());
		double[] mz1 = { 100.5, 200.25 };
		float[] in1 = { 10.5f, 20.25f };
		// Each getHandle call takes the next spectrum, so scan 7 comes twice, once per charge,
		// with the same peaks.
		assertSpectrum(reader.getHandle(), 7, 30.0, 500.25, 2, mz1, in1);
		assertTrue(reader.isOpen());
		assertSpectrum(reader.getHandle(), 7, 30.0, 500.25, 3, mz1, in1);
		assertSpectrum(reader.getHandle(), 9, 90.0, 612.75, 2, new double[] { 150.125 }, new float[] { 5.5f });
		// isOpen turns false only once the last spectrum has been taken.
		assertFalse(reader.isOpen());
	}

	@Test
	void mgfFileGivesOneSpectrumPerChargeStateInOrder() throws Exception {
		assertThreeSpectra(readFile("run.mgf", MGF));
	}

	@Test
	void ms2FileGivesOneSpectrumPerZLineInOrder() throws Exception {
		assertThreeSpectra(readFile("run.ms2", MS2));
	}

	@Test
	void readingFromStreamGivesSameSpectraAsFromFile() throws Exception {
		// The name only picks the MS2 reader, and no file with this name exists.
		SpectrumReader reader = ReaderFactory.createReader("stream.ms2");
		reader.read(new ByteArrayInputStream(MS2.getBytes(StandardCharsets.UTF_8)), null);
		assertThreeSpectra(reader);
	}

	@Test
	void ms2BlockWithoutZLineGivesOneSpectrumOfChargeZero() throws Exception {
		SpectrumReader reader = readFile("noz.ms2", "S\t4\t4\t450.5\nI\tRetTime\t2.5\n120.5 8.5\n");
		assertEquals(1, reader.getCount());
		// Without a Z line the block still gives one spectrum, with charge 0, and its RetTime of
		// 2.5 minutes becomes 150.0 seconds.
		assertSpectrum(reader.getHandle(), 4, 150.0, 450.5, 0, new double[] { 120.5 }, new float[] { 8.5f });
		assertFalse(reader.isOpen());
	}

	/** A space or sign before a charge's digits, and a blank line inside a block, are read past. */
	@Test
	void mgfChargesAfterSpaceOrSignAndBlankLinesAreRead() throws Exception {
		SpectrumReader reader = readFile("signs.mgf", "BEGIN IONS\nPEPMASS=500.25\nCHARGE=2+, +3\n100.5 10.5\nEND IONS\n");
		assertEquals(2, reader.getCount());
		assertEquals(2, ((Spectrum) reader.getHandle()).charge);
		assertEquals(3, ((Spectrum) reader.getHandle()).charge);
		// parseSpectra works on lines directly, and the whitespace-only line inside the peak list
		// is skipped, which leaves one peak.
		Spectrum s = (Spectrum) MgfParser.parseSpectra(List.of("BEGIN IONS", "PEPMASS=500.25", "CHARGE=2+", " ", "100.5 10.5", "END IONS")).get(0);
		assertEquals(1, s.size());
	}

	@Test
	void createReaderReturnsNullWithoutKnownExtension() {
		assertNull(ReaderFactory.createReader(new File(dir.toFile(), "peaks.txt").getPath()));
		// A bare ".mgf" has nothing before its extension and gets no reader.
		assertNull(ReaderFactory.createReader(".mgf"));
	}
}
