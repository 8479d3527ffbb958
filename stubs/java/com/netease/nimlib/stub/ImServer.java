package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the NetEase NIM SDK: it plays the NetEase IM cloud, in memory. It holds the IM accounts
 * with their tokens (the nimAccountId/nimToken that the app's backend hands out at login), the teams with their
 * members and messages, and each account's conversations with unread counts. A message delivered to a team goes into
 * its history, becomes the last message of every member's conversation, counts as unread for every member but the
 * sender, and reaches the logged-in client (ImClient), which fires the app's observers.
 *
 * It starts empty; the backend replacement (stubs/server, stubserver.ImRoutes) seeds it through {@link #load} from its
 * data file at each start.
 */
public class ImServer {

    private static ImServer instance;

    private final Map<String, String[]> accounts = new LinkedHashMap<>();
    private final Map<String, ImTeam> teams = new LinkedHashMap<>();
    /** account -> team id -> conversation */
    private final Map<String, Map<String, ImRecentContact>> recents = new HashMap<>();

    public static synchronized ImServer get() {
        if (instance == null) {
            instance = new ImServer();
        }
        return instance;
    }

    /**
     * Drops all accounts, teams and messages; a new server starts empty.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * Adds accounts and teams from JSON:
     * {"accounts":[{"accid","token","name"}], "teams":[{"tid","name","icon","ext":{...},
     * "members":[{"accid","nick"}], "messages":[{"from","minutesAgo","text"|"custom":{...},"read"}]}]}.
     * A message is unread for every member but its sender unless it has "read":true.
     */
    public synchronized void load(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray accountArray = root.optJSONArray("accounts");
            for (int i = 0; accountArray != null && i < accountArray.length(); i++) {
                JSONObject a = accountArray.getJSONObject(i);
                accounts.put(a.getString("accid"), new String[]{a.getString("token"), a.optString("name", null)});
            }
            JSONArray teamArray = root.optJSONArray("teams");
            long now = System.currentTimeMillis();
            for (int i = 0; teamArray != null && i < teamArray.length(); i++) {
                JSONObject t = teamArray.getJSONObject(i);
                JSONObject ext = t.optJSONObject("ext");
                ImTeam team = new ImTeam(t.getString("tid"), t.getString("name"), t.optString("icon", null),
                        ext == null ? null : ext.toString());
                JSONArray members = t.getJSONArray("members");
                for (int m = 0; m < members.length(); m++) {
                    JSONObject member = members.getJSONObject(m);
                    team.members.add(new ImTeam.Member(team.id, member.getString("accid"),
                            member.optString("nick", null)));
                }
                teams.put(team.id, team);
                JSONArray messages = t.optJSONArray("messages");
                for (int m = 0; messages != null && m < messages.length(); m++) {
                    JSONObject msg = messages.getJSONObject(m);
                    long time = now - msg.getLong("minutesAgo") * 60000L;
                    JSONObject custom = msg.optJSONObject("custom");
                    ImMessage message = custom != null
                            ? new ImMessage(team.id, SessionTypeEnum.Team, msg.getString("from"), MsgTypeEnum.custom,
                            "", custom.toString(), time)
                            : new ImMessage(team.id, SessionTypeEnum.Team, msg.getString("from"), MsgTypeEnum.text,
                            msg.getString("text"), null, time);
                    store(team, message, !msg.optBoolean("read", false));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad IM seed: " + e.getMessage(), e);
        }
    }

    /**
     * A text message from a member to a team, as another member's phone would send it.
     */
    public IMMessage deliverText(String teamId, String fromAccount, String text) {
        return deliver(teamId, new ImMessage(teamId, SessionTypeEnum.Team, fromAccount, MsgTypeEnum.text, text,
                null, System.currentTimeMillis()));
    }

    /**
     * A custom message (the attachment's JSON) from a member, as the app's backend sends task messages.
     */
    public IMMessage deliverCustom(String teamId, String fromAccount, String attachJson) {
        return deliver(teamId, new ImMessage(teamId, SessionTypeEnum.Team, fromAccount, MsgTypeEnum.custom, "",
                attachJson, System.currentTimeMillis()));
    }

    private IMMessage deliver(String teamId, ImMessage message) {
        ImRecentContact forClient;
        synchronized (this) {
            ImTeam team = teams.get(teamId);
            if (team == null || team.member(message.fromAccount) == null) {
                throw new IllegalArgumentException(message.fromAccount + " is not in team " + teamId);
            }
            store(team, message, true);
            String clientAccount = ImClient.get().getAccount();
            forClient = clientAccount != null && team.member(clientAccount) != null
                    ? conversations(clientAccount).get(teamId) : null;
        }
        if (forClient != null) {
            ImClient.get().onDelivered(message, forClient);
        }
        return message;
    }

    private void store(ImTeam team, ImMessage message, boolean unread) {
        team.history.add(message);
        for (ImTeam.Member member : team.members) {
            Map<String, ImRecentContact> mine = conversations(member.account);
            ImRecentContact old = mine.get(team.id);
            int count = old == null ? 0 : old.unreadCount;
            if (unread && !member.account.equals(message.fromAccount)) {
                count++;
            }
            // the newest message stays the last one even if seed messages come out of order
            ImMessage last = old != null && old.last.time > message.time ? old.last : message;
            mine.put(team.id, new ImRecentContact(team.id, last, count));
        }
    }

    private Map<String, ImRecentContact> conversations(String account) {
        Map<String, ImRecentContact> mine = recents.get(account);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            recents.put(account, mine);
        }
        return mine;
    }

    synchronized boolean checkLogin(String account, String token) {
        String[] entry = accounts.get(account);
        return entry != null && entry[0].equals(token);
    }

    synchronized List<Team> teamsOf(String account) {
        List<Team> result = new ArrayList<>();
        for (ImTeam team : teams.values()) {
            if (team.member(account) != null) {
                result.add(team);
            }
        }
        return result;
    }

    /**
     * The account's conversations, newest first.
     */
    synchronized List<RecentContact> recentsOf(String account) {
        List<RecentContact> result = new ArrayList<RecentContact>(conversations(account).values());
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return result;
    }

    /**
     * Messages of a team the account is in, older than {@code before} and not older than {@code toTime}, newest
     * first, at most {@code limit}; an unknown session gives none.
     */
    synchronized List<IMMessage> history(String account, String sessionId, long before, long toTime, int limit) {
        List<IMMessage> result = new ArrayList<>();
        ImTeam team = teams.get(sessionId);
        if (team == null || team.member(account) == null) {
            return result;
        }
        for (int i = team.history.size() - 1; i >= 0 && result.size() < limit; i--) {
            ImMessage m = team.history.get(i);
            if (m.time < before && m.time >= toTime) {
                result.add(m);
            }
        }
        return result;
    }

    /**
     * The member's nickname in the team, else the account's name, else the account id.
     */
    public synchronized String displayName(String teamId, String account) {
        ImTeam team = teams.get(teamId);
        ImTeam.Member member = team == null ? null : team.member(account);
        if (member != null && member.teamNick != null) {
            return member.teamNick;
        }
        String[] entry = accounts.get(account);
        if (entry != null && entry[1] != null) {
            return entry[1];
        }
        return account;
    }
}
