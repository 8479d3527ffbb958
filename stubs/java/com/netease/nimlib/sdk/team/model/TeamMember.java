package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK's TeamMember: one account in a team.
 */
public interface TeamMember extends Serializable {
}
