/*
 * Holds a named set of block codes, a radius limit and one alias per radius step, all checked
 * against the live Config. Block codes are filtered twice: once when added and again on every
 * read, so codes whose block later leaves Config are skipped. getRadius and setRadius clamp
 * against Config's current minimum and maximum radius. toConfigMap, toChatString and
 * toFullChatString turn this state into storage entries or translated chat text.
 */
package cz.bridadex.orenotifier;

import cz.bridadex.orenotifier.translator.Translator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Group {
  private String name;
  /**
   * Ordered and duplicate-free; insertion order sets the order of every string built from it.
   */
  private Vector<Character> block_codes;
  /**
   * Null means no explicit limit, so getRadius falls back to Config's maximum.
   */
  private Integer radius;
  private String[] radius_aliases;

  /**
   * Parses ';'-separated "name:indexes" parts into MAX_RADIUS aliases, where each listed 1-based
   * index takes that name with '_' turned into ' '. Unlisted indexes keep
   * Config.Defaults.RADIUS_ALIAS, later parts overwrite earlier ones, and any malformed part makes
   * the whole result null.
   */
  public static Vector<String> getAliasesFromString(String aliases) {
    String[] parts = aliases.split(";");

    Vector<String> pars = new Vector<String>();
    for (int i = 0; i < Config.Defaults.MAX_RADIUS; i++) {
      pars.add(Config.Defaults.RADIUS_ALIAS);
    }
    for (String p : parts) {
      int colon = p.indexOf(':');
      // Rejects a part with no colon (-1), a colon first (empty name) or a colon last (empty index
      // list).
      if ((colon < 1) || (colon == p.length() - 1)) {
        return null;
      }
      Vector<Integer> indexes = BlockInfo.getAliasesFromString(p.substring(colon + 1));
      if (indexes == null) {
        return null;
      }
      for (Integer index : indexes) {
        // Zero and negatives are skipped, while an index above MAX_RADIUS throws from set.
        if (index.intValue() > 0) {
          pars.set(index.intValue() - 1, p.substring(0, colon).replace('_', ' '));
        }
      }
    }
    return pars;
  }

  public Group(String name, String block_codes) {
    this.name = name;
    this.block_codes = new Vector<Character>();
    // Sized before setRadiusAliases loops over it; the empty list fills every slot with Config's
    // default alias.
    this.radius_aliases = new String[Config.Defaults.MAX_RADIUS];

    setRadiusAliases(new Vector<String>());

    setBlockCodes(block_codes);

    this.radius = null;
  }

  /**
   * Duplicates and codes unknown to Config are ignored; the comparison is case-sensitive, so
   * callers upper-case first, as setBlockCodes does.
   */
  public void addBlockCode(Character code) {
    if ((!this.block_codes.contains(code)) && (Config.get().getBlockByCode(code) != null)) {
      this.block_codes.add(code);
    }
  }

  public String getBlockCodes() {
    StringBuilder sb = new StringBuilder();

    for (Character code : this.block_codes) {
      if (Config.get().getBlockByCode(code) != null) {
        sb.append(code);
      }
    }
    return sb.length() == 0 ? "" : sb.toString();
  }

  /**
   * Returns the group's codes that also occur in codes (upper-cased), in group order, or null if
   * none match; e.g. group "ABC" and codes "ca" give "AC".
   */
  public String getBlocksByCodes(String codes) {
    StringBuilder sb = new StringBuilder();

    for (Character c : this.block_codes) {
      for (int i = 0; i < codes.length(); i++) {
        if (c.charValue() == codes.toUpperCase().charAt(i)) {
          sb.append(c);
        }
      }
    }

    return sb.length() == 0 ? null : sb.toString();
  }

  public String getColoredBlockCodes() {
    StringBuilder sb = new StringBuilder();

    for (Character code : this.block_codes) {
      if (Config.get().getBlockByCode(code) != null) {
        sb.append(Config.get().getBlockByCode(code).getColoredCode());
      }
    }
    return sb.length() == 0 ? "" : sb.toString() + Config.get().getDefaultColor();
  }

  public String getName() {
    return this.name;
  }

  /**
   * Also caps a stored radius that exceeds a Config maximum lowered after setRadius.
   */
  public Integer getRadius() {
    return (this.radius != null) && (this.radius.intValue() <= Config.get().getMaxRadius()) ? this.radius.intValue() : Config.get().getMaxRadius();
  }

  /**
   * Takes a 1-based radius; 0 is treated like 1, and a value above the array length throws
   * ArrayIndexOutOfBoundsException.
   */
  public String getRadiusAlias(int radius) {
    if (radius > 0) {
      radius--;
    }
    return this.radius_aliases[radius];
  }

  public boolean hasCode(Character code) {
    if ((this.block_codes.contains(code)) && (Config.get().getBlockByCode(code) != null)) {
      return true;
    }
    return false;
  }

  public boolean isInAllowedRadius(int radius) {
    if ((Config.get().getMinRadius() <= radius) && (getRadius().intValue() >= radius)) {
      return true;
    }
    return false;
  }

  public boolean removeBlockCode(Character code) {
    return this.block_codes.remove(code);
  }

  public void setBlockCodes(String block_codes) {
    this.block_codes.clear();
    for (Character c : block_codes.toUpperCase().toCharArray()) {
      addBlockCode(c);
    }
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * With min 1 and max 20, 50 is stored as 20 and 0 as 1; null clears the limit.
   */
  public void setRadius(Integer radius) {
    if (radius == null) {
      this.radius = null;
    } else if (radius.intValue() > Config.get().getMaxRadius()) {
      this.radius = Config.get().getMaxRadius();
    } else if (radius.intValue() < Config.get().getMinRadius()) {
      this.radius = Config.get().getMinRadius();
    } else {
      this.radius = radius;
    }
  }

  /**
   * Consumes the list by removing from its head, so the caller's list shrinks; missing entries get
   * Config's default alias, extras are ignored.
   */
  public void setRadiusAliases(List<String> aliases) {
    for (int i = 0; i < this.radius_aliases.length; i++) {
      if (!aliases.isEmpty()) {
        this.radius_aliases[i] = aliases.remove(0);
      } else {
        this.radius_aliases[i] = Config.get().getDefaultRadiusAlias();
      }
    }
  }

  /**
   * Groups radius numbers by alias, e.g. ["near","near","far"] gives "near:1,2, far:3"; alias
   * order follows HashMap iteration.
   */
  public String toAliasesChatString() {
    HashMap<String, Vector<Integer>> aliases = new HashMap<String, Vector<Integer>>();

    for (int i = 0; i < this.radius_aliases.length; i++) {
      Vector<Integer> indexes = aliases.get(this.radius_aliases[i]);
      if (indexes == null) {
        indexes = new Vector<Integer>();
        aliases.put(this.radius_aliases[i], indexes);
      }
      indexes.add(Integer.valueOf(i + 1));
    }

    StringBuilder sb = new StringBuilder();

    for (String alias : aliases.keySet()) {
      sb.append(alias + ":");
      for (Integer i : aliases.get(alias)) {
        sb.append(i + ",");
      }
      sb.append(" ");
    }
    // Every alias block ends in ", ", so cutting two characters removes only the final separator.
    return sb.length() == 0 ? "" : sb.delete(sb.length() - 2, sb.length()).toString(); }
  
  public HashMap<String, Object> toConfigMap() { HashMap<String, Object> config = new HashMap();
    
    // Writes the raw field, so a null radius is saved as null.
    config.put("groups." + getName() + ".radius", this.radius);
    config.put("groups." + getName() + ".blocks", getBlockCodes());

    // Walks back over trailing Config.Defaults.RADIUS_ALIAS entries; e.g. ["a","b",D,D,D] ends
    // with index 2 and saves ["a","b"].
    int index = this.radius_aliases.length;
    for (int i = this.radius_aliases.length - 1; (i > -1) && (this.radius_aliases[i].equals(Config.Defaults.RADIUS_ALIAS)); i--) {
      index = i;
    }
    String[] aliases = Arrays.copyOfRange(this.radius_aliases, 0, index);

    config.put("groups." + getName() + ".radiusaliases", aliases);
    return config; }
  
  public String toFullChatString() { HashMap<String, String> variables = new HashMap();
    
    variables.put("<group_name>", getName());
    variables.put("<group_blocks>", getColoredBlockCodes());
    variables.put("<radius>", getRadius().toString());
    variables.put("<radius_alias>", toAliasesChatString());

    return Translator.get().getText("group.tofullchatstring", variables); }
  
  public String toChatString() {
    HashMap<String, String> variables = new HashMap();
    
    variables.put("<group_name>", getName());
    variables.put("<group_blocks>", getColoredBlockCodes());

    return Translator.get().getText("group.tochatstring", variables);
  }
}
