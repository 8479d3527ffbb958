package fenvelin.toolkit;

public final class R {
	
}
