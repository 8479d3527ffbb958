package com.netease.nim.uikit.contact.core.model;

import com.netease.nimlib.sdk.team.model.Team;

/**
 * Stand-in for NetEase NIM UIKit's TeamContact: a team as a contact.
 */
public class TeamContact implements IContact {
    private final Team team;

    public TeamContact(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }
}
