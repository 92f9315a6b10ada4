/*
 * Carries no data; posted on FineEventBus after a successful evaluation submit.
 */
package com.elrorel.smarthome.aftersale.service.evaluate;

public class EvaluateSubmitSuccessEvent {
}
