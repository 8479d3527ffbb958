/*
 * Declares no members; implementing Constants brings that interface's members into scope.
 */
package com.fenvelin.old.util;

import com.fenvelin.old.Constants;

public class PushUtil implements Constants {
}
