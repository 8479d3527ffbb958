package fenvelin.hybridbridge;

public final class R {
}
