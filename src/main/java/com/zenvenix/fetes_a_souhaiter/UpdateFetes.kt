/*
 * Declares an empty class with no members or behaviour.
 */
package com.zenvenix.fetes_a_souhaiter

class UpdateFetes
