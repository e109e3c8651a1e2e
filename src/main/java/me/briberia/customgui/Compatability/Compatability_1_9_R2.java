/*
 * Inherits everything; getVersion returns "1_9_R2" from this class name.
 */
package me.briberia.customgui.Compatability;

public class Compatability_1_9_R2 extends CompatabilityManager {
}
