/*
 * Inherits everything; getVersion returns "1_12_R1" from this class name.
 */
package me.briberia.customgui.Compatability;

public class Compatability_1_12_R1 extends CompatabilityManager {
}
