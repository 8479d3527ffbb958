package fenvelin.toolkit;

/**
 * Json转换异常
 */
public class JsonErrException extends RuntimeException { }
