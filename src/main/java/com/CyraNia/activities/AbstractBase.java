package com.CyraNia.activities;

/**
 * Abstract type with no members.
 */
abstract class AbstractBase {
}
