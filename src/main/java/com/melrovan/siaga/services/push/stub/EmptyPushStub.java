/*
 * Class in the push stub package that declares no members.
 */
package com.melrovan.siaga.services.push.stub;

public class EmptyPushStub {
}
