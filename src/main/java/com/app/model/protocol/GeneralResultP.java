package com.app.model.protocol;

/**
 * An answer that carries nothing beyond its code and message.
 */
public class GeneralResultP extends BaseProtocol {
}
