package fenvelin.uikit;

public final class R {
}
