/*
 * Builds category records with label, id and url from a JSON array whose elements are strings
 * holding JSON object text, kept in array order.
 */
package com.welvono.fsci.view.gallery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ContactPictureCategory {
	private String label;
	private String id;
	private String url;
	
	public static ArrayList<ContactPictureCategory> getArrayFromJSon(JSONArray jsonArray) {
		ArrayList<ContactPictureCategory> result = new ArrayList<ContactPictureCategory>();
		
		// A null array yields an empty list instead of failing.
		if(jsonArray != null)
			for(int i=0; i<jsonArray.length();i++) {
				try {
					// Any element whose text doesn't parse to an object, or that lacks any of the
					// three keys, is dropped whole, so no partly filled category is returned.
					Object jsonObj = new JSONTokener(jsonArray.getString(i)).nextValue();
					JSONObject jObj = (JSONObject)jsonObj;
					String label = jObj.getString("label");
					String id = jObj.getString("id");
					String url = jObj.getString("url");
					
					ContactPictureCategory cur = new ContactPictureCategory();
					cur.setId(id);
					cur.setLabel(label);
					cur.setUrl(url);
					
					result.add(cur);
				} catch(Exception e) {
					
				}
			}
		
		return result;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
