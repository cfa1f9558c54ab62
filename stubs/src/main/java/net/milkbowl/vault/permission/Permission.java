// Stand-in for Vault's Permission service: it answers with the sender's own permissions (the host's
// ops and "perm" grants).
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;

public class Permission {
    public boolean has(CommandSender sender, String permission) {
        return sender.hasPermission(permission);
    }
}
