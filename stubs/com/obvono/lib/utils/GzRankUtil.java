// Stand-in for the maker's ranking server, a game's server that cannot be had here: it keeps the
// scores it is sent, by table and mode, for as long as the process runs.
package com.obvono.lib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GzRankUtil {
	private static final String[] NO_NETWORK = { "error", "no network connection" };
	private static final Map<String, List<Integer>> scores = new HashMap<String, List<Integer>>();

	private final Context context;
	private final String table;

	private GzRankUtil(Context context, String table) {
		this.context = context;
		this.table = table;
	}

	public static GzRankUtil getGzRankUtil(Context context, int appId, String table, boolean flag) {
		return new GzRankUtil(context, table);
	}

	/** Each result starts with "error", then the reason, when there is no network. */
	public String[] setRanking(GzData.SCORE_ID_TYPE type, String mode, String score) {
		if (!isOnline()) {
			return NO_NETWORK;
		}
		board(mode).add(Integer.valueOf(score));
		return new String[] { "success" };
	}

	public String[] showRanking(String mode) {
		if (!isOnline()) {
			return NO_NETWORK;
		}
		List<Integer> board = new ArrayList<Integer>(board(mode));
		Collections.sort(board, Collections.reverseOrder());
		String[] lines = new String[board.size()];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = (i + 1) + ". " + board.get(i);
		}
		new AlertDialog.Builder(context).setTitle("Ranking " + mode).setItems(lines, null).show();
		return new String[] { "success" };
	}

	private List<Integer> board(String mode) {
		String key = table + "/" + mode;
		if (!scores.containsKey(key)) {
			scores.put(key, new ArrayList<Integer>());
		}
		return scores.get(key);
	}

	private boolean isOnline() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
