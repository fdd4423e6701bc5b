package com.example.hindistory.database;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Sends a JSON body to the story server and parses its answer.
 */
public class JSONParser {

	/**
	 * Returns the answer as a JSONObject, or null when the request or the parse fails.
	 */
	public JSONObject makeHttpRequest(String url, String method, String body,
			Context context) {
		// Any failure ends in the catch: a status of 400 or more (getInputStream throws), or an
		// answer that isn't a JSON object.
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod(method);
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// The \A delimiter makes next() return the whole stream; an empty answer becomes "",
			// which JSONObject rejects.
			Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
			String answer = in.hasNext() ? in.next() : "";
			in.close();
			return new JSONObject(answer);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
