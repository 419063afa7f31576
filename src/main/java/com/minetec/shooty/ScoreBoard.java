/*
 * Posts a player's score to a remote scoreboard service and fetches the high-score list as XML,
 * turning each scoreset element into a Score. Each post carries a key that genkey builds from the
 * name, the score and a fixed string, hashed with MD5 into hex; SendGameData reuses genkey for its
 * level posts. Both network methods open their own HttpURLConnection, throw a bare Exception on
 * any non-200 status, and disconnect before returning.
 */
package com.minetec.shooty;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ScoreBoard {

	public static void SendScore( String name, int score) throws Exception {

		String url_string = "http://shooty-scores.example/shooty/postscore.php";
		URL url = new URL(url_string);
		// The body is form-encoded, so name "Ann B" with score 40 becomes name=Ann+B&score=40&key=
		// followed by the hex key; the one-argument URLEncoder.encode uses the platform default
		// charset.
		String urlParams = "name=" + URLEncoder.encode(name) + "&score=" + String.valueOf(score) + "&" + "key=" + URLEncoder.encode(genkey(name, score));
		
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestProperty("User-Agent", "Mozilla/5.0");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setDoInput(true);
		
		con.connect();
		OutputStream out = con.getOutputStream();
		byte[] buff = urlParams.getBytes("UTF8");
		out.write(buff);
		out.flush();
		out.close();
		// getResponseCode waits for the server's reply to the body already written, so the status
		// is checked only after the whole request has been sent.
		if(con.getResponseCode() != 200){
			con.disconnect();
			throw new Exception();
		}
		con.disconnect();
		
	}
	
	public static ArrayList<Score> getScores() throws Exception {
		ArrayList<Score> hiScores = new ArrayList<Score>();
		
		// connect
		String url_string = "http://shooty-scores.example/shooty/getscores.php";
		URL url = new URL(url_string);
		URLConnection connection = url.openConnection();
		
		// check for host errors
		HttpURLConnection httpConnection = (HttpURLConnection)connection;
		// getResponseCode makes the connection and sends the GET itself, so no explicit connect
		// call is needed.
		if(httpConnection.getResponseCode() != 200) {
			httpConnection.disconnect();
			throw new Exception();
		}
		
		httpConnection.getResponseMessage();
		
		// parse the response
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations where the parser supports it
		try {
			// Parsers that do not recognise this feature throw ParserConfigurationException, which
			// is ignored so that parsing still goes ahead.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException pce) {}
		DocumentBuilder db;
		Document doc; 
		InputStream feed = httpConnection.getInputStream();
		
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(feed);
		} finally {
			feed.close();
			httpConnection.disconnect();
		}
		NodeList nl = doc.getElementsByTagName("scoreset");
		
		// add the results to the array
		for(int i=0; i < nl.getLength(); i++ ) {
			Score s = new Score();
			// Only children named name or score are read, each from its first child's text; other
			// nodes such as whitespace text are skipped, and a missing tag leaves that field null.
			NodeList setChildren = nl.item(i).getChildNodes();
			for(int j=0; j < setChildren.getLength(); j++){
				if( setChildren.item(j).getNodeName().equals( "name" ) ) {
					s.name = setChildren.item(j).getFirstChild().getNodeValue();
				}
				if( setChildren.item(j).getNodeName().equals( "score" ) ) {
					s.score = setChildren.item(j).getFirstChild().getNodeValue();
	
				}
			}
			hiScores.add(s);
		}
		return hiScores;
	}
	
	
	
	/**
	 * Joins the parts with colons before hashing, so name Ann and score 40 hash "Ann:40:" followed
	 * by the fixed string.
	 */
	public static String genkey(String name, int score) {
		String secret = "SECRET_PLACEHOLDER";
		String key = name + ":" + String.valueOf(score) + ":" + secret;
		return md5(key);
	}
	
	private static String md5(String password) {
		String hashword = null;
		try {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(password.getBytes());
		// Signum 1 makes the digest a non-negative number, so toString(16) gives lowercase hex
		// with no minus sign.
		BigInteger hash = new BigInteger(1, md5.digest());
		hashword = hash.toString(16);
		} catch (NoSuchAlgorithmException nsae) {} 
		return hashword;
	}
	
	/**
	 * Holds one parsed entry; score stays as the XML text and is not converted to a number.
	 */
	static class Score {
		
		String name;
		String score;
	
		
	}

	
}
