package com.melrovan.siaga.services.push.stub;

/**
 * Body of the answer to an FCM send, of which the app reads nothing.
 * Has no members and holds no state.
 */
public class PushResponse {
}
