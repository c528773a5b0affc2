/*
 * Saves objects to the app's cache directory as UTF-8 JSON files and reads them back by file name,
 * using Gson. Both methods build the same Gson setup, so a file written by write_json can be
 * parsed by read_json with the same Type. Both methods catch and log I/O errors instead of
 * throwing them.
 */
package com.gardetro.babycare.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class CacheManager {
	private Context context;
	public CacheManager (final Context _context) {
		this.context = _context;
	}

	/**
	 * Write object to cache as json
	 *
	 * @param _obj :
	 *              java object to store
	 * @param type :
	 *              type of java object
	 * @param _filename :
	 *              key name of file save to disk
	 */
	public <T> void write_json(T _obj, final Type type, final String _filename) {
		File cache_file = new File(this.context.getCacheDir(), _filename);
		// Complex map key serialization writes maps with object keys as key/value pairs, and
		// read_json enables it too so those maps can be read back.
		Gson gson = new GsonBuilder()
				.enableComplexMapKeySerialization()
				.setPrettyPrinting()
				.create();
		OutputStream out = null;
		try {
			out = new FileOutputStream(cache_file);
			OutputStreamWriter osw;
			// StandardCharsets exists only from KitKat on; older devices name the charset by
			// string instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				osw = new OutputStreamWriter(out, StandardCharsets.UTF_8);
			} else {
				osw = new OutputStreamWriter(out, "UTF-8");
			}
			BufferedWriter writer = new BufferedWriter(osw);
			gson.toJson(_obj, type, writer);
			writer.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch(IOException e){
				e.printStackTrace();
				Log.d("PENN-cache", "error : " + e.getMessage());
			}
		}
	}
	/**
	 * The given type must describe an ArrayList of T, because Gson's result is returned as one.
	 * Returns null if the file is missing or unreadable, because the caught IOException leaves
	 * json_data unset.
	 */
	public <T> ArrayList<T> read_json(final Type type, final String _filename) {
		ArrayList<T> json_data = null;
		File cache_file = new File(this.context.getCacheDir(),  _filename);
		Gson gson = new GsonBuilder()
				.enableComplexMapKeySerialization()
				.setPrettyPrinting()
				.create();
		InputStream in = null;
		try {
			in = new FileInputStream(cache_file);
			InputStreamReader isr;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				isr = new InputStreamReader(in, StandardCharsets.UTF_8);
			} else {
				isr = new InputStreamReader(in, "UTF-8");
			}
			BufferedReader reader = new BufferedReader(isr);
			// An empty file makes Gson return null here too.
			json_data = gson.fromJson(reader, type);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch(IOException e){
				e.printStackTrace();
				Log.d("PENN-cache", "error : " + e.getMessage());
			}
		}
		return json_data;
	}
}
