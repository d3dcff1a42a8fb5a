/*
 * Named setting whose open nom lets subclasses decorate the displayed name.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

open class Parameter(open var nom: String)
