package com.dortefen.wbpush.parameter.bean;

/**
 * A message that arrived while no listener (or not its user) could take it; kept until it can be
 * delivered.
 */
public class UnCallBackMessage {
    /**
     * Holds the whole model, title, description and serveMessage included.
     */
    public PushMessageModel pushMessageModel;
}
