/*
 * Keeps the rows of a team chat list, each one pairing a team with its most recent contact. The
 * rows sit in a list that sets display order and in a map keyed by team id for lookups. Recent
 * contacts are cached by contact id whether or not their team has a row yet, so a team that
 * arrives later gets its last message when it is added. Team and contact updates change rows in
 * place or add new ones at the front, and the listener is told of each change.
 */
package com.fenvelin.worker.fragment;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamRecentController{

	private List<TeamRecentInfo> _data;
	private Map<String, TeamRecentInfo> _dataMap;
	private Map<String, RecentContact> _cachedRecentContacts;

	private OnDataChangedListener _onDataChangedListener;

	public TeamRecentController() {
		_clearData();
	}

	public void onRemoveTeam(Team team) {
		String contactId = team.getId();
		// The index is found before removal so the listener receives the position the row had.
		TeamRecentInfo match = _dataMap.get(contactId);
		if (match != null) {
			int index = _findContactIndex(contactId);
			if (index >= 0) {
				_data.remove(match);
				_dataMap.remove(contactId);
				if (_onDataChangedListener != null) {
					_onDataChangedListener.onDeleteItem(index);
				}
			}
		}
	}
	/**
	 * Known teams get their Team object replaced, and unknown teams are inserted at the top. So
	 * teams that are new in one call end up reversed, e.g. new A then B gives B, A.
	 */
	public void onTeamsUpdate(List<Team> teams) {
		if (teams != null) {
			if (_data == null) {
				_data = new ArrayList<>();
			}
			for (Team t : teams) {
				_updateTeam(t);
			}
			if (_onDataChangedListener != null) {
				_onDataChangedListener.onUpdatedAll();
			}
		}
	}

	public void onRecentContactsUpdate(List<RecentContact> recentContacts) {
		if (recentContacts != null) {
			for (RecentContact rc : recentContacts) {
				String contactId = rc.getContactId();
				// Cached even when no row matches, so a team that arrives later can pick it up.
				_cachedRecentContacts.put(contactId, rc);
				TeamRecentInfo match = _dataMap.get(contactId);
				if (match != null) {
					match.recentContact = rc;
				}
			}
			if (_onDataChangedListener != null) {
				_onDataChangedListener.onUpdatedAll();
			}
		}
	}

	/**
	 * A linear scan by team id, which returns -1 when no row matches.
	 */
	private int _findContactIndex(String contactId) {
		for (int i = 0; i < _data.size(); i++) {
			TeamRecentInfo rc = _data.get(i);
			if (rc.team.getId().equals(contactId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns 1 when a row was added and 0 when an existing row was updated.
	 */
	private int _updateTeam(Team t) {
		TeamRecentInfo recentInfo = _dataMap.get(t.getId());
		if (recentInfo != null) {
			recentInfo.team = t;
			return 0;
		} else {
			_addData(t);
			return 1;
		}
	}

	private void _addData(Team team) {
		RecentContact recentContact = _cachedRecentContacts.get(team.getId());
		TeamRecentInfo recentInfo = new TeamRecentInfo();
		recentInfo.team = team;
		recentInfo.recentContact = recentContact;
		_data.add(0, recentInfo);
		_dataMap.put(team.getId(), recentInfo);
	}

	/**
	 * Drops the rows but keeps the cached last messages; the next onTeamsUpdate then shows only its teams.
	 */
	public void clearTeams() {
		_data.clear();
		_dataMap.clear();
	}

	private void _clearData() {
		_data = new ArrayList<>();
		_dataMap = new HashMap<>();
		_cachedRecentContacts = new HashMap<>();
	}

	private boolean _hasContactId(String contactId) {
		return _dataMap.get(contactId) != null;
	}


	public int getCount() {
		return _data.size();
	}

	public TeamRecentInfo getItem(int position) {
		return _data.get(position);
	}

	public void setOnDataChangedListener(OnDataChangedListener _onDataChangedListener) {
		// A newly set listener is told to refresh everything at once, so it starts out matching
		// the current rows.
		this._onDataChangedListener = _onDataChangedListener;
		if (this._onDataChangedListener != null) {
			_onDataChangedListener.onUpdatedAll();
		}
	}

	public static interface OnDataChangedListener {
		void onInsertItem(int index);

		void onDeleteItem(int index);

		void onUpdatedAll();
	}
}
