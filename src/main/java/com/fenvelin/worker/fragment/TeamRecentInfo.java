/*
 * Pairs a team with the recent contact that holds its last message, making one row.
 */
package com.fenvelin.worker.fragment;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamRecentInfo {

	/**
	 * 消息
	 */
	public RecentContact recentContact;
	/**
	 * 群聊
	 */
	public Team team;
}
