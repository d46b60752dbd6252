/*
 * Turns a JSON array of strings, each holding JSON object text, into a list of pictures that carry
 * only a url.
 */
package com.welvono.fsci.view.gallery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ContactPicture {
	private String url;
	
	public static ArrayList<ContactPicture> getArrayFromJSon(JSONArray jsonArray) {
		ArrayList<ContactPicture> result = new ArrayList<ContactPicture>();
		
		for(int i=0; i<jsonArray.length();i++) {
			try {
				// Elements that fail to parse, aren't objects or lack "url" throw and are skipped,
				// so three entries with one bad give two.
				Object jsonObj = new JSONTokener(jsonArray.getString(i)).nextValue();
				JSONObject jObj = (JSONObject)jsonObj;
				String url = jObj.getString("url");
				
				ContactPicture cur = new ContactPicture();
				cur.setUrl(url);
				
				result.add(cur);
			} catch(Exception e) {
				
			}
		}
		
		return result;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
