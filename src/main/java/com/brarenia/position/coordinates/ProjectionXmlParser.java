/*
 * Reads an XML document of key and string elements into parallel string lists. parseXml walks the
 * pull-parser events once. It keeps the last text seen and, at each closing key, records which
 * list the next string value belongs to. A prefix key opens a section whose precision, fullname
 * and code values follow, and a bounds key collects the next four string values. Results stay in
 * the public lists until the next parseXml call replaces them.
 */
package com.brarenia.position.coordinates;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProjectionXmlParser {

	/**
	 * Tag for the debug messages logged once parsing finishes.
	 */
	private static final String TAG = "ContentValues";

	/**
	 * Results of the last parseXml call; each list gains one entry per matching string value, in
	 * document order.
	 */
	public ArrayList<String> prefixes = new ArrayList<>();
	public ArrayList<String> xPrefixes = new ArrayList<>();
	public ArrayList<String> yPrefixes = new ArrayList<>();
	public ArrayList<String> reservedList1 = new ArrayList<>();
	public ArrayList<String> reservedList2 = new ArrayList<>();
	public ArrayList<String> minPrecisions = new ArrayList<>();
	public ArrayList<String> maxPrecisions = new ArrayList<>();
	public ArrayList<String> proj4Strings = new ArrayList<>();
	/**
	 * Index i in each of the four bound lists belongs to the i-th bounds entry.
	 */
	public ArrayList<String> bound0Values = new ArrayList<>();
	public ArrayList<String> bound1Values = new ArrayList<>();
	public ArrayList<String> bound2Values = new ArrayList<>();
	public ArrayList<String> bound3Values = new ArrayList<>();
	public ArrayList<String> fullNames = new ArrayList<>();
	public ArrayList<String> codes = new ArrayList<>();
	
	public ProjectionXmlParser() {
		
	}
	public void parseXml(String inputString) {
		
		XmlPullParserFactory pullParserFactory;
		XmlPullParser parser;
		StringReader reader;
		
		// inItem marks a pending single-value key, inCode the span from a prefix key to its code
		// value, and inBound an unfinished bounds entry.
		Boolean inItem = false;
		Boolean inBound = false;
		Boolean inCode = false;
		// Holds the name of the element that just closed; it is cleared once acted on so that
		// later text events do not repeat the handling.
		String elementName = "";
		// Names the key whose next string value is stored; it is emptied after storing so that one
		// key takes one value.
		String pendingKey = "";
		int boundCounter = 0;
		
		// Swaps in empty lists first, so values never carry over from an earlier call.
		prefixes = new ArrayList();
		xPrefixes  = new ArrayList();
		yPrefixes  = new ArrayList();
		reservedList1 = new ArrayList();
		reservedList2 = new ArrayList();
		minPrecisions  = new ArrayList();
		maxPrecisions  = new ArrayList();
		proj4Strings  = new ArrayList();
		bound0Values  = new ArrayList();
		bound1Values  = new ArrayList();
		bound2Values  = new ArrayList();
		bound3Values  = new ArrayList();
		fullNames  = new ArrayList();
		codes  = new ArrayList();
		
		
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			parser = pullParserFactory.newPullParser();

			reader = new StringReader(inputString);
			parser.setInput(reader);
			
					
			int eventType = parser.getEventType();
			
			
			String text = "";
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Start tags only clear the text; keys and values are acted on at their end tag,
					// using the text seen since.
					parser.getName();
					text = "";
					break;
				case XmlPullParser.END_TAG:
					elementName = parser.getName();
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				}
				
				
				if(elementName.equals("key")) {
					// New item keys are taken only while no single value is pending; a bounds key
					// does not set inItem, so item keys after it are still taken.
					if(!inItem) {
						if(text.equals("prefix")) {
							inItem = true;
							// A prefix key also opens the section in which precision, fullname and
							// code keys count.
							inCode = true;
							pendingKey = "prefix";
						}
						if(text.equals("y_prefix")) {
							inItem = true;
							pendingKey = "y_prefix";
						}
						if(text.equals("x_prefix")) {
							inItem = true;
							pendingKey = "x_prefix";
						}
						if(text.equals("proj4")) {
							inItem = true;
							pendingKey = "proj4";
						}
						if(text.equals("bounds")) {
							inBound = true;
							pendingKey = "bounds";
						}
					}
					if(inCode) {
						if(text.equals("max_precision")) {
							pendingKey = "max_precision";
						}
						if(text.equals("min_precision")) {
							pendingKey = "min_precision";
						}
						if(text.equals("fullname")) {
							pendingKey = "fullname";
						}
						if(text.equals("code")) {
							pendingKey = "code";
						}
					}
					elementName = "";
				}
				// An empty string element has no TEXT event, so an empty value is recorded.
				if(elementName.equals("string")) {
					if(inItem) {
						if(pendingKey.equals("prefix")) {
							prefixes.add(text);
							inItem = false;
							pendingKey="";
						}
						if(pendingKey.equals("y_prefix")) {
							yPrefixes.add(text);
							inItem = false;
							pendingKey="";
						}
						if(pendingKey.equals("x_prefix")) {
							xPrefixes.add(text);
							inItem = false;							
							pendingKey="";
						}
						if(pendingKey.equals("proj4")) {
							proj4Strings.add(text);
							inItem = false;
							pendingKey="";
						}
					}
					if(inCode) {
						if(pendingKey.equals("max_precision"))
							{
							maxPrecisions.add(text);
							pendingKey="";
							}
						if(pendingKey.equals("min_precision"))
							{
							minPrecisions.add(text);
							pendingKey="";
							}
						if(pendingKey.equals("fullname"))
							{
							fullNames.add(text);
							pendingKey="";
							}
						if(pendingKey.equals("code"))
							{
							codes.add(text);							
							// The code value closes that section until the next prefix key.
							inCode = false;
							pendingKey="";
							}
					}
					if(inBound) {
						// Four consecutive string values make up one bounds entry
						if(boundCounter==0) {
							// For example, bounds followed by strings a, b, c, d puts a in
							// bound0Values, b in bound1Values, c in bound2Values and d in
							// bound3Values.
							bound0Values.add(text);
							boundCounter++;
						}
						else if(boundCounter==1) {
							bound1Values.add(text);
							boundCounter++;
						}
						else if(boundCounter==2) {
							bound2Values.add(text);
							boundCounter++;
						} else {
							// The fourth value ends the entry and resets the counter.
							bound3Values.add(text);
							inBound = false;							
							boundCounter = 0;							
						}
						
					}
					elementName="";
				}
				
				eventType = parser.next(); // move to next element
			}
			
			Log.d(TAG, "parseXml End document");
			if(prefixes.size() == 0) {
				Log.d(TAG, "parseXml Document is Zero");
				}
			Log.d(TAG, "parseXml prefixArray.size() " + prefixes.size());
			Log.d(TAG, "parseXml yPrefixArray.size() " + yPrefixes.size());
			Log.d(TAG, "parseXml xPrefixArray.size() " + xPrefixes.size());
			Log.d(TAG, "parseXml proj4Array.size() " + proj4Strings.size());
			Log.d(TAG, "parseXml fullNameArray.size() " + fullNames.size());
			Log.d(TAG, "parseXml codeArray.size() " + codes.size());
			Log.d(TAG, "parseXml maxPrecisionArray.size() " + maxPrecisions.size());
			Log.d(TAG, "parseXml minPrecisionArray.size() " + minPrecisions.size());
			Log.d(TAG, "parseXml bound0Array.size() " + bound0Values.size());
			Log.d(TAG, "parseXml bound1Array.size() " + bound1Values.size());
			Log.d(TAG, "parseXml bound2Array.size() " + bound2Values.size());
			Log.d(TAG, "parseXml bound3Array.size() " + bound3Values.size());
			
			
			
		} catch (XmlPullParserException e) {
			// Failures are printed and swallowed, so the lists keep whatever was added before the
			// error and the caller gets no signal.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
