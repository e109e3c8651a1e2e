/*
 * Builds and sends the plugin's chat messages to players. Most methods read one text entry from
 * the plugin's messagesFile, or take text from the caller, and send nothing when that text is
 * empty. Otherwise they fill in their own %...% tokens from their arguments, then pass the text
 * through plugin.placeholderMessage and plugin.setColours before player.sendMessage.
 * registerPlaceholders is the general token filler: it swaps in player and server values, a
 * close-timer countdown from the plugin's closeDelay map, and balances from an economy object and
 * two token plugins. Token balances are not fetched there; they come from per-player caches that
 * updateTokenBalance and updateTokenManagerBalance must fill first, and timeFormat turns tick
 * counts into day, hour, minute and second text for the delay messages.
 */
package me.briberia.customgui;

import java.util.HashMap;
import java.util.List;

import me.bukkit.mTokens.Inkzzz.Tokens;
import me.realized.tm.api.TMAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Holds the plugin reference and two balance caches; the caches live as long as this instance, so
 * every message it builds sees the same stored balances.
 */
public class Messages {
   /**
    * Source of messagesFile, closeDelay, econ, the plugin manager and the placeholderMessage and
    * setColours helpers that each message method relies on.
    */
   private CustomGUI plugin;
   /**
    * Last MySQL-Tokens balance read per player, written only by updateTokenBalance and read only
    * by registerPlaceholders; nothing in this class removes entries.
    */
   private HashMap<Player, Integer> mySQLTokenBalance = new HashMap<>();
   /**
    * Same role for TokenManager, holding long balances written by updateTokenManagerBalance.
    */
   private HashMap<Player, Long> tokenManagerBalance = new HashMap<>();

   /**
    * Keeps the plugin instance that every message method reads its text, hooks and helpers from.
    */
   public Messages(CustomGUI instance, Files files) {
      this.plugin = instance;
   }

   /**
    * Returns text with each known %token% replaced, and leaves a token as written when its source
    * is absent. For a player standing at block height 64, "Y: %player_y%" becomes "Y: 64".
    */
   public String registerPlaceholders(Player player, String text) {
      // Each replace scans the whole string, and + "" turns numbers into text, so health,
      // saturation and exp keep their decimal form (20.0, not 20), while x, y and z use whole
      // block positions.
      String newString = text
            .replace("%player%", player.getName())
            .replace("%player_displayname%", player.getDisplayName())
            .replace("%player_saturation%", player.getSaturation() + "")
            .replace("%player_hunger%", player.getFoodLevel() + "")
            .replace("%player_health%", player.getHealth() + "")
            .replace("%player_x%", player.getLocation().getBlockX() + "")
            .replace("%player_y%", player.getLocation().getBlockY() + "")
            .replace("%player_z%", player.getLocation().getBlockZ() + "")
            .replace("%player_world%", player.getWorld().getName() + "")
            .replace("%player_level%", player.getLevel() + "")
            .replace("%player_exp%", player.getExp() + "")
            .replace("%server_motd%", Bukkit.getServer().getMotd() + "")
            .replace("%server_maxplayers%", Bukkit.getServer().getMaxPlayers() + "")
            .replace("%server_playercount%", Bukkit.getServer().getOnlinePlayers().size() + "");
      // The close timer is filled only while the player has an entry in the plugin's closeDelay
      // map, read as a tick count; otherwise %closetimer% and %closetimer_seconds% stay in the
      // text. The isEmpty test just skips the key lookup when no player has a delay.
      if(!this.plugin.closeDelay.isEmpty() && this.plugin.closeDelay.containsKey(player)) {
         String delayTime = this.timeFormat(this.plugin.closeDelay.get(player));
         // timeFormat builds a non-empty string on each branch, so this test passes whenever an
         // entry exists. With 600 ticks stored, %closetimer_seconds% becomes 30 and %closetimer%
         // becomes "30s".
         if(delayTime != null && !delayTime.isEmpty())
            newString = newString.replace("%closetimer_seconds%", (this.plugin.closeDelay.get(player) / 20) + "").replace("%closetimer%", delayTime);
      }
      // %vault_balance% is filled only when the plugin has an econ object, and the balance is
      // queried live on every call, unlike the token balances below.
      if(this.plugin.econ != null) {
         if(newString.contains("%vault_balance%"))
            newString = newString.replace("%vault_balance%", this.plugin.econ.getBalance(player) + "");
      }
      // Filled only while a plugin named MySQL-Tokens is loaded. The value comes from this class's
      // cache, not the token plugin, so it is whatever updateTokenBalance last stored for this
      // player.
      if(this.plugin.getServer().getPluginManager().getPlugin("MySQL-Tokens") != null) {
         if(newString.contains("%mysqltoken_balance%"))
            newString = newString.replace("%mysqltoken_balance%", this.mySQLTokenBalance.get(player) + "");
      }
      // Same pattern for TokenManager, reading the cache kept by updateTokenManagerBalance.
      if(this.plugin.getServer().getPluginManager().getPlugin("TokenManager") != null) {
         if(newString.contains("%tokenmanager_balance%"))
            newString = newString.replace("%tokenmanager_balance%", this.tokenManagerBalance.get(player) + "");
      }
      return newString;
   }

   /**
    * Must run before registerPlaceholders for %mysqltoken_balance% to show a current figure; each
    * call overwrites the player's previous cached value.
    */
   public void updateTokenBalance(Player player) {
      this.mySQLTokenBalance.put(player, Tokens.getInstance().getAPI().getTokens(player));
   }

   /**
    * Same refresh for TokenManager through its static TMAPI.getTokens, stored as a long.
    */
   public void updateTokenManagerBalance(Player player) {
      this.tokenManagerBalance.put(player, TMAPI.getTokens(player));
   }

   /**
    * Sends each line of the PluginHelp1 list as a separate chat message, in list order, with each
    * line passed through placeholderMessage and setColours; an empty list sends nothing.
    */
   public void helpMessage1(Player player) {
      List<String> help = this.plugin.messagesFile.getStringList("PluginHelp1");
      if(!help.isEmpty()) {
         for (String text : help) {
            String line = this.plugin.placeholderMessage(player, text);
            player.sendMessage(plugin.setColours(line));
         }
      }
   }

   /**
    * Second help page, the same flow over the PluginHelp2 list.
    */
   public void helpMessage2(Player player) {
      List<String> help = this.plugin.messagesFile.getStringList("PluginHelp2");
      if(!help.isEmpty()) {
         for (String text : help) {
            String line = this.plugin.placeholderMessage(player, text);
            player.sendMessage(plugin.setColours(line));
         }
      }
   }

   /**
    * Setting the IncorrectFormat entry to an empty string silences this message without any code
    * change.
    */
   public void incorrectFormat(Player player) {
      String format = this.plugin.messagesFile.getString("IncorrectFormat");
      if(!format.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, format);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void noCommandPermission(Player player) {
      String error = this.plugin.messagesFile.getString("NoCommandPermission");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * %item_id% is replaced with the raw clickId before placeholderMessage runs, so whatever text
    * clickId holds also goes through that later pass.
    */
   public void noItemPermission(Player player, String clickId) {
      String error = this.plugin.messagesFile.getString("NoItemPermission");
      if(!error.isEmpty()) {
         error = error.replace("%item_id%", clickId);
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void noGUIPermission(Player player) {
      String error = this.plugin.messagesFile.getString("NoGUIPermission");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * Same as noGUIPermission, but the text comes from the caller instead of messagesFile; an empty
    * rawError sends nothing.
    */
   public void customNoGUIPermission(Player player, String rawError) {
      String error = rawError;
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void invalidPage(Player player) {
      String error = this.plugin.messagesFile.getString("InvalidPage");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * %target_player% takes targetPlayer verbatim; no player lookup is done here.
    */
   public void playerNotOnline(Player player, String targetPlayer) {
      String error = this.plugin.messagesFile.getString("PlayerNotOnline");
      if(!error.isEmpty()) {
         error = error.replace("%target_player%", targetPlayer);
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void fileTypeDisabled(Player player) {
      String error = this.plugin.messagesFile.getString("FileTypeDisabled");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void GUICurrentlyDisabled(Player player) {
      String error = this.plugin.messagesFile.getString("GUIDisabled");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void disallowedWorld(Player player) {
      String error = this.plugin.messagesFile.getString("DisallowedWorld");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void invalidGUI(Player player) {
      String error = this.plugin.messagesFile.getString("InvalidGUI");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void specifyGUI(Player player) {
      String error = this.plugin.messagesFile.getString("SpecifyGUI");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void specifyPlayer(Player player) {
      String error = this.plugin.messagesFile.getString("SpecifyPlayer");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void specifyClickId(Player player) {
      String error = this.plugin.messagesFile.getString("SpecifyClickId");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void clickItemAdded(Player player) {
      String confirm = this.plugin.messagesFile.getString("AddedClickItem");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * Removal confirmation; only %click_id% is filled, with the id the caller passes.
    */
   public void clickItemRemoved(Player player, String clickId) {
      String confirm = this.plugin.messagesFile.getString("RemovedClickItem");
      if(!confirm.isEmpty()) {
         confirm = confirm.replace("%click_id%", clickId);
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void invalidClickId(Player player, String clickId) {
      String confirm = this.plugin.messagesFile.getString("InvalidClickItem");
      if(!confirm.isEmpty()) {
         confirm = confirm.replace("%click_id%", clickId);
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * Fills both %click_id% and %target_player%; the message goes to player, not to targetPlayer,
    * which is only a name used in the text.
    */
   public void playerReceivedClickItem(Player player, String targetPlayer, String clickId) {
      String confirm = this.plugin.messagesFile.getString("RecievedClickItem");
      if(!confirm.isEmpty()) {
         confirm = confirm.replace("%click_id%", clickId).replace("%target_player%", targetPlayer);
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void takenClickItem(Player player, String targetPlayer, String clickId) {
      String confirm = this.plugin.messagesFile.getString("TookClickItem");
      if(!confirm.isEmpty()) {
         confirm = confirm.replace("%click_id%", clickId).replace("%target_player%", targetPlayer);
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void doesntHaveClickItem(Player player, String targetPlayer, String clickId) {
      String error = this.plugin.messagesFile.getString("DoesntHaveClickItem");
      if(!error.isEmpty()) {
         error = error.replace("%click_id%", clickId).replace("%target_player%", targetPlayer);
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void clickItemAlreadyExists(Player player) {
      String error = this.plugin.messagesFile.getString("ClickItemAlreadyExists");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * slot becomes text for %slot%. The tokens are replaced in the order click id, target, slot, so
    * if clickId itself contained "%slot%" that too would become the slot number.
    */
   public void slotContainsItem(Player player, String targetPlayer, String clickId, int slot) {
      String error = this.plugin.messagesFile.getString("SlotContainsItem");
      if(!error.isEmpty()) {
         error = error.replace("%click_id%", clickId).replace("%target_player%", targetPlayer).replace("%slot%", slot + "");
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void invalidClickItemSlot(Player player) {
      String error = this.plugin.messagesFile.getString("InvalidItemSlot");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void chatResponseCancelled(Player player) {
      String confirm = this.plugin.messagesFile.getString("ChatResponseCancelled");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void chatResponseTimeout(Player player) {
      String error = this.plugin.messagesFile.getString("ChatResponseTimeout");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * The save confirmations for name, lore, enchantment, action and permission edits that follow
    * take no extra arguments and carry only the general placeholders.
    */
   public void itemNameSaved(Player player) {
      String confirm = this.plugin.messagesFile.getString("ItemNameUpdated");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void loreLineSaved(Player player) {
      String confirm = this.plugin.messagesFile.getString("ItemLoreUpdated");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void enchantmentLineSaved(Player player) {
      String confirm = this.plugin.messagesFile.getString("ItemEnchantUpdated");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void actionLineSaved(Player player) {
      String confirm = this.plugin.messagesFile.getString("ItemActionUpdated");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void permissionLineSaved(Player player) {
      String confirm = this.plugin.messagesFile.getString("ItemPermissionUpdated");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void enchantmentLevelMinimum(Player player) {
      String error = this.plugin.messagesFile.getString("EnchantLevelError");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void invalidEnchantment(Player player) {
      String error = this.plugin.messagesFile.getString("InvalidEnchant");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * %gui_name% takes GUIName verbatim.
    */
   public void layoutSaved(Player player, String GUIName) {
      String confirm = this.plugin.messagesFile.getString("GUILayoutSaved");
      if(!confirm.isEmpty()) {
         confirm = confirm.replace("%gui_name%", GUIName);
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void signAlreadyExists(Player player) {
      String error = this.plugin.messagesFile.getString("SignAlreadyExists");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void signAdded(Player player) {
      String confirm = this.plugin.messagesFile.getString("SignAdded");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void signRemoved(Player player) {
      String confirm = this.plugin.messagesFile.getString("SignRemoved");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void notLookingAtValidSign(Player player) {
      String error = this.plugin.messagesFile.getString("NotAValidSign");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void notLookingAtSign(Player player) {
      String error = this.plugin.messagesFile.getString("NotLookingAtSign");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * The prompt texts below only send a message; nothing here waits for or reads a chat reply.
    */
   public void itemNamePrompt(Player player) {
      String prompt = this.plugin.messagesFile.getString("ItemNamePrompt");
      if(!prompt.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, prompt);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void itemLorePrompt(Player player) {
      String prompt = this.plugin.messagesFile.getString("ItemLorePrompt");
      if(!prompt.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, prompt);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void itemEnchantPrompt(Player player) {
      String prompt = this.plugin.messagesFile.getString("ItemEnchantPrompt");
      if(!prompt.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, prompt);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void itemActionPrompt(Player player) {
      String prompt = this.plugin.messagesFile.getString("ItemActionPrompt");
      if(!prompt.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, prompt);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void itemPermissionPrompt(Player player) {
      String prompt = this.plugin.messagesFile.getString("ItemPermissionPrompt");
      if(!prompt.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, prompt);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * delay is in ticks. %time% gets timeFormat's text and %time_seconds% the whole seconds, so a
    * delay of 50 ticks shows "2s" and 2, with the half second dropped by integer division.
    */
   public void clickingTooFast(Player player, int delay) {
      String closeTime = this.timeFormat(delay);
      int seconds = (delay / 20);
      String error = this.plugin.messagesFile.getString("ClickingTooFast");
      if(!error.isEmpty()) {
         error = error.replace("%time%", closeTime).replace("%time_seconds%", seconds + "");
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * Per-item cooldown text: the same tick conversion as clickingTooFast, plus %item_id%. A delay
    * of 1500 ticks gives %time% "1m 15s" and %time_seconds% 75.
    */
   public void clickingItemTooFast(Player player, String clickId, int delay) {
      String closeTime = this.timeFormat(delay);
      int seconds = (delay / 20);
      String error = this.plugin.messagesFile.getString("ClickingItemTooFast");
      if(!error.isEmpty()) {
         error = error.replace("%item_id%", clickId).replace("%time%", closeTime).replace("%time_seconds%", seconds + "");
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void createdGUI(Player player) {
      String confirm = this.plugin.messagesFile.getString("GUICreated");
      if(!confirm.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, confirm);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void GUIAlreadyExists(Player player) {
      String error = this.plugin.messagesFile.getString("GUIAlreadyExists");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * Both amounts arrive as ints, so %cost% and %player_balance% never show decimals.
    */
   public void insufficientFunds(Player player, int moneyCost, int playerBalance) {
      String error = this.plugin.messagesFile.getString("InsufficientFunds");
      if(!error.isEmpty()) {
         error = error.replace("%cost%", moneyCost + "").replace("%player_balance%", playerBalance + "");
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void mustBeHoldingAnItem(Player player) {
      String error = this.plugin.messagesFile.getString("MustBeHoldingItem");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   public void mustHaveCustomName(Player player) {
      String error = this.plugin.messagesFile.getString("MustHaveCustomName");
      if(!error.isEmpty()) {
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * Reopen cooldown: %gui_name% plus the same %time% and %time_seconds% pair; 72000 ticks shows
    * "1h 0m 0s" and 3600.
    */
   public void openGUIDelay(Player player, String guiName, int delay) {
      String closeTime = this.timeFormat(delay);
      int seconds = (delay / 20);
      String error = this.plugin.messagesFile.getString("OpenTooFast");
      if(!error.isEmpty()) {
         error = error.replace("%gui_name%", guiName).replace("%time%", closeTime).replace("%time_seconds%", seconds + "");
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

   /**
    * %item% takes the name given by the caller and %amount% the count as a whole number.
    */
   public void missingRequiredItem(Player player, String name, int amount) {
      String error = this.plugin.messagesFile.getString("MissingRequiredItem");
      if(!error.isEmpty()) {
         error = error.replace("%item%", name).replace("%amount%", amount + "");
         String line = this.plugin.placeholderMessage(player, error);
         player.sendMessage(plugin.setColours(line));
      }
   }

  /**
   * The entity messages that follow take only the recipient, so they carry just the general
   * placeholders.
   */
  public void noEntities(Player player) {
     String error = this.plugin.messagesFile.getString("NoNearbyEntities");
     if(!error.isEmpty()) {
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

  public void tooManyEntities(Player player) {
     String error = this.plugin.messagesFile.getString("TooManyEntities");
     if(!error.isEmpty()) {
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

  public void selectEntity(Player player) {
     String prompt = this.plugin.messagesFile.getString("SelectEntity");
     if(!prompt.isEmpty()) {
        String line = this.plugin.placeholderMessage(player, prompt);
        player.sendMessage(plugin.setColours(line));
     }
  }

  public void entityAlreadyExists(Player player) {
     String error = this.plugin.messagesFile.getString("EntityAlreadyExists");
     if(!error.isEmpty()) {
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

  public void entityAdded(Player player) {
     String confirm = this.plugin.messagesFile.getString("EntityAdded");
     if(!confirm.isEmpty()) {
        String line = this.plugin.placeholderMessage(player, confirm);
        player.sendMessage(plugin.setColours(line));
     }
  }

  public void noRegisteredEntities(Player player) {
     String error = this.plugin.messagesFile.getString("NoEntitiesRegistered");
     if(!error.isEmpty()) {
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

  public void entityNotRegistered(Player player) {
     String error = this.plugin.messagesFile.getString("EntityNotRegistered");
     if(!error.isEmpty()) {
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

  public void entityDeleted(Player player) {
     String error = this.plugin.messagesFile.getString("EntityDeleted");
     if(!error.isEmpty()) {
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

  public void convertSucceed(Player player) {
     String confirm = this.plugin.messagesFile.getString("SuccessfullyConverted");
     if(!confirm.isEmpty()) {
        String line = this.plugin.placeholderMessage(player, confirm);
        player.sendMessage(plugin.setColours(line));
     }
  }

  /**
   * Same substitution as insufficientFunds, using caller-supplied text.
   */
  public void customInsufficientFunds(Player player, String rawError, int moneyCost, int playerBalance) {
     String error = rawError;
     if(!error.isEmpty()) {
        error = error.replace("%cost%", moneyCost + "").replace("%player_balance%", playerBalance + "");
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

  /**
   * Caller-text version of clickingItemTooFast; the time is formatted before the empty check, so
   * it is computed even when nothing is sent.
   */
  public void customClickingItemTooFast(Player player, String rawError, String clickId, int delay) {
     String closeTime = this.timeFormat(delay);
     int seconds = (delay / 20);
     String error = rawError;
     if(!error.isEmpty()) {
        error = error.replace("%item_id%", clickId).replace("%time%", closeTime).replace("%time_seconds%", seconds + "");
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

  /**
   * Caller-text version of noItemPermission, with %item_id% filled from clickId.
   */
  public void customNoItemPermission(Player player, String rawError, String clickId) {
     String error = rawError;
     if(!error.isEmpty()) {
        error = error.replace("%item_id%", clickId);
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

  /**
   * Caller-text version of missingRequiredItem; with name "Gold" and amount 3, "Need %amount%
   * %item%" becomes "Need 3 Gold".
   */
  public void customMissingRequiredItem(Player player, String rawError, String name, int amount) {
     String error = rawError;
     if(!error.isEmpty()) {
        error = error.replace("%item%", name).replace("%amount%", amount + "");
        String line = this.plugin.placeholderMessage(player, error);
        player.sendMessage(plugin.setColours(line));
     }
  }

   /**
    * Converts a tick count, at 20 per second, into text with the largest unit first. Whole seconds
    * choose the branch: 86400 or more gives days, 3600 or more hours, 60 or more minutes, and
    * anything less seconds alone. Once a higher unit is shown, the lower units are shown too, even
    * when zero.
    */
   public String timeFormat(int rTicks) {
      Object timeObject = null;
      // rTicks / 20 is integer division, so time is already a whole number of seconds before
      // Math.round; 59 ticks gives 2.
      int time = Math.round(rTicks / 20);
      if (time >= 86400) {
         // 1728000 ticks is one day (86400 × 20), and the leftover ticks are split into hours,
         // minutes and seconds. 1,800,000 ticks is 1 day with 72000 left, which is exactly 1 hour,
         // giving "1d 1h 0m 0s".
         int divideTime = rTicks / 1728000;
         int remainingTime = rTicks - divideTime * 1728000;
         int divideHours = 0;
         int divideMinutes = 0;
         int divideSeconds = 0;
         // 72000 ticks is one hour and 1200 one minute; each block runs only when at least one
         // whole unit is left, so otherwise that counter stays 0.
         if (remainingTime >= 72000) {
            divideHours = remainingTime / 72000;
            remainingTime -= divideHours * 72000;
         }
         if (remainingTime >= 1200) {
            divideMinutes = remainingTime / 1200;
            remainingTime -= divideMinutes * 1200;
         }
         // Seconds take whatever remains; leftover ticks under 20 are dropped.
         divideSeconds = remainingTime / 20;
         remainingTime -= divideSeconds * 20;
         timeObject = divideTime + "d " + divideHours + "h " + divideMinutes + "m " + divideSeconds + "s";
      } else if (time >= 3600) {
         int divideTime = rTicks / 72000;
         int remainingTime = rTicks - divideTime * 72000;
         int divideHours = 0;
         int divideMinutes = 0;
         int divideSeconds = 0;
         if (remainingTime >= 1200) {
            divideMinutes = remainingTime / 1200;
            remainingTime -= divideMinutes * 1200;
         }
         divideSeconds = remainingTime / 20;
         remainingTime -= divideSeconds * 20;
         timeObject = divideTime + "h " + divideMinutes + "m " + divideSeconds + "s";
      } else if (time >= 60) {
         int divideTime = rTicks / 1200;
         int remainingTime = rTicks - divideTime * 1200;
         int divideSeconds = remainingTime / 20;
         timeObject = divideTime + "m " + divideSeconds + "s";
      } else {
         timeObject = time + "s";
      }
      // timeObject is set on every branch, so toString is never called on null.
      return timeObject.toString();
   }
}
