package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.stub.ImServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for NetEase NIM UIKit's TeamDataCache: the kit's cache of the account's teams (filled by the app with
 * addOrUpdateTeam, read by the contact search) and of member names, with observers for team changes. The in-memory
 * IM of com.netease.nimlib.stub changes no team after its seed, so no team change is ever announced.
 */
public class TeamDataCache {

    private static final TeamDataCache instance = new TeamDataCache();

    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<>();

    public static TeamDataCache getInstance() {
        return instance;
    }

    /**
     * Empties the cache, as in a new app process.
     */
    public void clear() {
        teams.clear();
        teamObservers.clear();
        memberObservers.clear();
    }

    /**
     * The kit listens to the SDK's team notifications while registered; there are none here.
     */
    public void registerObservers(boolean register) {
    }

    public void registerTeamDataChangedObserver(TeamDataChangedObserver o) {
        if (!teamObservers.contains(o)) {
            teamObservers.add(o);
        }
    }

    public void unregisterTeamDataChangedObserver(TeamDataChangedObserver o) {
        teamObservers.remove(o);
    }

    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver o) {
        if (!memberObservers.contains(o)) {
            memberObservers.add(o);
        }
    }

    public void unregisterTeamMemberDataChangedObserver(TeamMemberDataChangedObserver o) {
        memberObservers.remove(o);
    }

    public void addOrUpdateTeam(List<Team> teamList) {
        for (Team team : teamList) {
            teams.put(team.getId(), team);
        }
    }

    /**
     * The cached teams in the order they were first added.
     */
    public List<Team> getAllTeams() {
        return new ArrayList<>(teams.values());
    }

    /**
     * The member's nickname in the team, else the account's name, else the account.
     */
    public String getTeamMemberDisplayName(String tid, String account) {
        return ImServer.get().displayName(tid, account);
    }

    public interface TeamDataChangedObserver {
        void onUpdateTeams(List<Team> teams);

        void onRemoveTeam(Team team);
    }

    public interface TeamMemberDataChangedObserver {
        void onUpdateTeamMember(List<TeamMember> members);

        void onRemoveTeamMember(TeamMember member);
    }
}
