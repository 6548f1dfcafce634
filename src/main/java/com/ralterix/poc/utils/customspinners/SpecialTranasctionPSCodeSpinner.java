package com.ralterix.poc.utils.customspinners;

/**
 * PS code picker for a special transaction. NonClientVisitActivity only declares a field of this
 * type and picks PS codes with NonClientPsCodeSpinner, so the class has no members.
 */
public class SpecialTranasctionPSCodeSpinner {
}
