/*
 * Parses an MS2 text stream into a queue of spectra. The current S block's scan number, precursor
 * m/z, retention time, charges and peaks are kept in local variables. Each new S line, and the end
 * of input, flushes the previous block through addBlock, which builds one Spectrum per charge with
 * an MS level 2 header. The queue is then drained with getHandle, in the same way as the MGF
 * reader.
 */
package com.rapidnovor.novor.io.msdata.thirdparty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.Peak2;
import unnamed.ScanWindow;
import unnamed.SearchConfig;
import unnamed.Spectrum;
import unnamed.SpectrumReader;

/**
 * Reads an MS2 text file eagerly (H, S, I, Z and peak lines). Each S block yields one Spectrum
 * per Z line, or a single charge-0 Spectrum when it has no Z line.
 */
public final class MS2FileIterator implements SpectrumReader {

	private final LinkedList spectra = new LinkedList();

	public MS2FileIterator() {
	}

	public void read(File f, SearchConfig config) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			read(in, config);
		} finally {
			in.close();
		}
	}

	public void read(InputStream in, SearchConfig config) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		boolean inBlock = false;
		int scan = 0;
		// rt starts as NaN, which means no RetTime line has been seen, and addBlock then leaves
		// the header's retention time unset.
		double precursorMz = 0.0, rt = Double.NaN;
		List charges = new ArrayList(), peaks = new ArrayList();
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0) continue;
			// Splits on runs of spaces or tabs, so "S 12 12 445.3" gives four fields.
			String[] fs = line.split("[ \t]+");
			char c = line.charAt(0);
			if (c == 'S') {
				if (inBlock) addBlock(scan, precursorMz, rt, charges, peaks);
				inBlock = true;
				// An S line holds the low scan, the high scan and the precursor m/z, so fields 1
				// and 3 give the scan and the m/z. An S line with fewer fields throws
				// ArrayIndexOutOfBoundsException.
				scan = Integer.parseInt(fs[1]);
				precursorMz = Double.parseDouble(fs[3]);
				// Resets every per-block value, so nothing from one block carries into the next.
				rt = Double.NaN;
				charges = new ArrayList();
				peaks = new ArrayList();
			} else if (!inBlock) {
				continue; // H lines and anything before the first S
			} else if (c == 'I') {
				// RetTime is in minutes; the header holds seconds, as MGF's RTINSECONDS.
				if (fs.length > 2 && fs[1].equals("RetTime")) rt = Double.parseDouble(fs[2]) * 60.0;
			} else if (c == 'Z') {
				// A Z line holds a charge and then a mass, and only the charge is kept. A block
				// with Z 2 and Z 3 yields two spectra.
				charges.add(Integer.valueOf(fs[1]));
			} else if (c >= '0' && c <= '9') {
				// A line that starts with a digit is a peak: m/z, then intensity. Other line
				// types, such as D, fall through and are ignored.
				peaks.add(new Peak2(Double.parseDouble(fs[0]), Float.parseFloat(fs[1])));
			}
		}
		// Flushes the last block, since no later S line closes it.
		if (inBlock) addBlock(scan, precursorMz, rt, charges, peaks);
	}

	private void addBlock(int scan, double precursorMz, double rt, List charges, List peaks) {
		// Example: a block with no Z lines gives one spectrum of charge 0.
		if (charges.isEmpty()) charges.add(Integer.valueOf(0));
		for (int i = 0; i < charges.size(); i++) {
			// Every spectrum of one block is built from the same peaks list.
			Spectrum spectrum = Spectrum.create(precursorMz, ((Integer) charges.get(i)).intValue(), peaks);
			ScanWindow w = new ScanWindow();
			w.scanNumber = scan;
			// NaN fails this test, and so does a negative time, so only a real retention time is
			// stored.
			if (rt >= 0.0) w.retentionTime = rt;
			w.msLevel = 2;
			spectrum.setHeader(w);
			spectra.add(spectrum);
		}
	}

	public String getFormatName() {
		return null;
	}

	public int getCount() {
		return spectra.size();
	}

	public boolean isOpen() {
		return !spectra.isEmpty();
	}

	public Object getHandle() {
		return spectra.removeFirst();
	}

	public void close() {
		spectra.clear();
	}
}
