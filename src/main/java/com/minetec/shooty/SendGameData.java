/*
 * Reports a completed level to the scoreboard service by POSTing the stored player name, the level
 * number and a key from ScoreBoard.genkey. Like ScoreBoard.SendScore, it throws on any non-200
 * reply.
 */
package com.minetec.shooty;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SendGameData {
	//name,level, key
	public static void SendLevelComplete( int levelcompleted, Context c ) throws Exception {
		Settings settings = new Settings(c);
		// Falls back to "Player" when no name is stored; the same string goes into both the name
		// field and the key.
		String defaultScoreName = settings.getSetting("defaultScoreName", "Player");
		
		String url_string = "http://shooty-scores.example/shooty/postlevelcomplete.php";
		URL url = new URL(url_string);
		// genkey receives the level number in the score position, so the key hashes name:level:
		// followed by the fixed string.
		String urlParams = "name=" + URLEncoder.encode(defaultScoreName) + "&level=" + String.valueOf(levelcompleted) + "&" + "key=" + URLEncoder.encode(ScoreBoard.genkey(defaultScoreName, levelcompleted));
		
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
		if(con.getResponseCode() != 200){
			con.disconnect();
			throw new Exception();
		}
		con.disconnect();
		
	}
}
