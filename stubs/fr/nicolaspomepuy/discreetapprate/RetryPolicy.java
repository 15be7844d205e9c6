/*
 * Stand-in for DiscreetAppRate's retry policies (fr.nicolaspomepuy:discreetapprate, not served):
 * INCREMENTAL waits for as many more launches as the first time before it shows the bar again.
 */
package fr.nicolaspomepuy.discreetapprate;

public enum RetryPolicy {
    INCREMENTAL
}
