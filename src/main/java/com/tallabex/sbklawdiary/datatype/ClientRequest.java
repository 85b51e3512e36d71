package com.tallabex.sbklawdiary.datatype;

/**
 * Body of the create client request.
 */
public class ClientRequest extends Client {
}
