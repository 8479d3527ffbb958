package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the NetEase NIM SDK: a team of the in-memory IM (ImServer) with its members and its
 * message history, oldest first.
 */
public class ImTeam implements Team {

    final String id;
    final String name;
    final String icon;
    final String extServer;
    final List<Member> members = new ArrayList<>();
    final transient List<ImMessage> history = new ArrayList<>();

    ImTeam(String id, String name, String icon, String extServer) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.extServer = extServer;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }

    Member member(String account) {
        for (Member m : members) {
            if (m.account.equals(account)) {
                return m;
            }
        }
        return null;
    }

    static class Member implements TeamMember {
        final String tid;
        final String account;
        final String teamNick;

        Member(String tid, String account, String teamNick) {
            this.tid = tid;
            this.account = account;
            this.teamNick = teamNick;
        }
    }
}
