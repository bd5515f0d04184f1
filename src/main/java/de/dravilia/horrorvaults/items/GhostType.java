/*
 * Marker interface for ghost constants; it declares no members.
 */
package de.dravilia.horrorvaults.items;

interface GhostType {
}
