/*
 * Parses an MGF stream line by line into a queue of spectra. read gathers the lines between BEGIN
 * IONS and END IONS and parses each block as soon as it closes. Each call to read appends to the
 * same queue. Consumers drain the queue with getHandle while isOpen is true, and close throws away
 * whatever is left.
 */
package com.rapidnovor.novor.io.msdata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.MgfParser;
import unnamed.SearchConfig;
import unnamed.SpectrumReader;

/**
 * Reads an MGF file eagerly: each BEGIN IONS .. END IONS block is handed to MgfParser, which
 * yields one Spectrum per charge state. Lines outside blocks are ignored.
 */
public final class MgfFileIterator implements SpectrumReader {

	private final LinkedList spectra = new LinkedList();

	public MgfFileIterator() {
	}

	public void read(File f, SearchConfig config) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			read(in, config);
		} finally {
			// Runs even when parsing throws, so the file handle is always released.
			in.close();
		}
	}

	public void read(InputStream in, SearchConfig config) throws IOException {
		// Always decodes as UTF-8, whatever the platform default is.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		List block = null;
		String line;
		while ((line = reader.readLine()) != null) {
			// Trimmed so that markers with leading or trailing whitespace still match the exact
			// strings below.
			line = line.trim();
			if (line.isEmpty()) continue;
			if (line.equals("BEGIN IONS")) {
				// A BEGIN IONS inside an open block starts a new block and drops the unfinished
				// lines.
				block = new ArrayList();
				block.add(line);
			} else if (block != null) {
				block.add(line);
				if (line.equals("END IONS")) {
					spectra.addAll(MgfParser.parseSpectra(block));
					// A block still open at the end of input is never parsed.
					block = null;
				}
			}
		}
	}

	public String getFormatName() {
		return null;
	}

	public int getCount() {
		// Counts the spectra not yet taken, so the number falls as getHandle removes them.
		return spectra.size();
	}

	public boolean isOpen() {
		return !spectra.isEmpty();
	}

	public Object getHandle() {
		// Removes and returns the oldest spectrum. On an empty queue LinkedList throws
		// NoSuchElementException, so check isOpen first.
		return spectra.removeFirst();
	}

	public void close() {
		spectra.clear();
	}
}
