package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * Stand-in for the NetEase NIM SDK's TeamService: the teams the logged-in account belongs to.
 */
public interface TeamService {
    InvocationFuture<List<Team>> queryTeamList();
}
