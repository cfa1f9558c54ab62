// Stand-in for Vault's Economy service: the type only; nothing registers one.
package net.milkbowl.vault.economy;

public interface Economy {
}
