package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MgfParser {

	/**
	 * Parses one MGF ion block, from BEGIN IONS to END IONS.
	 * 
	 * @param lines
	 *            each String entry corresponds to one line of the text file
	 * @return list of MS2Spectrum objects made from the mgf-formatted lines
	 * @throws NovorFormatException
	 *            if a line is malformed
	 */
	public static List parseSpectra(List lines) throws NovorFormatException {
		// The loop skips the first and last line whether or not these assertions are enabled.
		assert ((String) lines.get(0)).trim().equals("BEGIN IONS");
		assert ((String) lines.get(lines.size() - 1)).trim().equals("END IONS");
		double precursorMZ = Double.NaN;

		List chargeStates = new ArrayList();
		int scanNumber = -1;
		double rt = Double.NaN;

		List peaks = new ArrayList();

		for (int i = 1; i < lines.size() - 1; i++) {
			// Lowercased, so keys match in any case; the keys below must stay lowercase.
			String line = ((String) lines.get(i)).trim().toLowerCase();
			if (line.startsWith("pepmass=")) {
				int p = line.indexOf("=");
				NovorFormatException.check(p > 0, "Invalid pepmass");
				// Only the first whitespace field is kept: "pepmass=512.3 1200" gives 512.3.
				String s = line.substring(p + 1).split("[ \t]+")[0].trim();
				precursorMZ = Double.parseDouble(s);
			} else if (line.startsWith("charge=")) {
				int p = line.indexOf("=");
				NovorFormatException.check(p > 0, "Invalid charge");
				// Each comma-separated part adds one charge: "charge=2+,3+" gives 2 and 3.
				String[] st = line.substring(p + 1).split(",");
				for (int u = 0, count = st.length; u < count; u++) {
					String c = st[u];
					// A space or sign before the digits is dropped: "2+, +3" gives 2 and 3.
					String[] cs = c.replaceFirst("^[^0-9]+", "").split("[^0-9]+");
					// A missing + is only logged; the charge is still used.
					if (!c.endsWith("+"))
						Logger.debug("Must have a + sign at end of '%s'", line);
					if (cs[0].length() > 0)
						chargeStates.add(Integer.valueOf(Integer
								.parseInt(cs[0])));
				}
			} else if (line.startsWith("scans=")) {
				// scans are numbers that identify a spectrum in the msrun;
				// for a range, the number before the '-' is taken
				int p = line.indexOf('-');
				if (p < 0)
					scanNumber = Integer.parseInt(line.substring(6).trim());
				else
					scanNumber = Integer
							.parseInt(line.substring(6, p).trim());
			} else if (line.startsWith("rtinseconds=")) {
				// retention time in seconds expected
				int p = line.indexOf("=");
				NovorFormatException.check(p > 0, "Invalid retention time");
				// Keeps the text before '-': "rtinseconds=60.5-62" gives 60.5.
				String s = line.substring(p + 1).split("-")[0].trim();
				rt = Double.parseDouble(s);
			} else if (line.length() > 0) {
				char c = line.charAt(0);
				// Lines starting with a digit are peaks; any other unmatched line is ignored.
				if (c >= '0' && c <= '9') {
					String[] fs = line.split("[ \t]+");
					if (fs.length < 2)
						throw new NovorFormatException("Invalid line: " + line);
					double mz = Double.parseDouble(fs[0]);
					float intensity = Float.parseFloat(fs[1]);
					peaks.add(new Peak2(mz, intensity));
				}
			}
		}

		List spectra = new ArrayList();

		// One spectrum per charge state; all share the precursor m/z, peaks, scan number and
		// retention time.
		if (!Double.isNaN(precursorMZ) && chargeStates.size() != 0) {
			Spectrum spectrum;
			ScanWindow header;
			for (Iterator it = chargeStates.iterator(); it.hasNext();) {
				Integer c = (Integer) it.next();
				spectrum = Spectrum.create(precursorMZ, c.intValue(), peaks);

				header = new ScanWindow();
				if (scanNumber >= 0)
					header.scanNumber = scanNumber;
				// An absent retention time stays NaN; NaN >= 0.0 is false, so retentionTime stays unset.
				if (rt >= 0.0)
					header.retentionTime = rt;
				// default to 2 to clear argument check
				header.msLevel = 2;
				spectrum.setHeader(header);
				spectra.add(spectrum);
			}
		} else {
			// without precursor m/z or charge, precursorMZ = 0 and chargeState = 0
			Spectrum spectrum = Spectrum.create(0.0, 0, peaks);
			ScanWindow header = new ScanWindow();
			if (scanNumber >= 0)
				header.scanNumber = scanNumber;
			if (rt >= 0.0)
				header.retentionTime = rt;
			// Same value as above; setHeader throws below 2.
			header.msLevel = 2;
			spectrum.setHeader(header);
			spectra.add(spectrum);
		}

		return spectra;
	}
}
