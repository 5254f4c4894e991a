/*
 * Tracks one player's watch settings (a personal range, a subset of their Group's block codes and
 * an on/off flag) plus runtime state for building notification lines. Code and radius methods read
 * through the Group, so setGroup must be called after the public constructor, which leaves it
 * null. Found blocks are gathered in a Radius3D by addWatchedBlock, dropped by hasNewPosition when
 * the player moves, and rendered by toString, which isAfterInterval can throttle.
 */
package cz.bridadex.orenotifier;

import cz.bridadex.orenotifier.translator.Translator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

public class PlayerInfo {
  private String name;
  private Point3D last_position;
  /**
   * Personal limit; the effective radius is the smaller of this and the group's.
   */
  private Integer range;
  private Vector<Character> block_codes;
  private Radius3D radius;
  /**
   * Last emitted line, compared by toString to suppress repeats.
   */
  private String last_line;
  /**
   * Millisecond time of the last accepted update; 0 lets the first check pass.
   */
  private long last_update;
  private Group group;
  private Boolean enable;
  
  public PlayerInfo(String name, Integer range, boolean enable)
  {
    this.group = null;
    this.name = name;
    this.block_codes = new Vector<Character>();
    
    this.last_position = new Point3D(0.0D, 0.0D, 0.0D);
    
    this.range = range;
    this.enable = Boolean.valueOf(enable);
    this.radius = new Radius3D();
    this.last_line = null;
    this.last_update = 0L;
  }
  
  /**
   * The group is assigned before setBlockCodes, which needs it to filter codes.
   */
  private PlayerInfo(String name, Integer range, String block_codes, boolean enable, Group group) {
    this.group = group;
    this.name = name;
    this.block_codes = new Vector<Character>();
    
    this.last_position = new Point3D(0.0D, 0.0D, 0.0D);
    
    this.range = range;
    this.enable = Boolean.valueOf(enable);
    this.radius = new Radius3D();
    this.last_line = null;
    this.last_update = 0L;
    
    setBlockCodes(block_codes);
  }
  
  public void addBlockCode(Character code)
  {
    if ((!this.block_codes.contains(code)) && (getGroup().hasCode(code))) {
      this.block_codes.add(code);
    }
  }
  
  public void addWatchedBlock(BlockInfo block, Point3D point) {
    // Ignores blocks the player did not select or the group no longer allows.
    if ((block == null) || (!this.block_codes.contains(block.getCode())) || (!getGroup().hasCode(block.getCode()))) {
      return;
    }
    this.radius.addBlockPoint3D(block, point);
  }
  
  /**
   * Copies the effective radius rather than the raw range, so the clone's range is already capped
   * by the group.
   */
  public PlayerInfo clone(String name) {
    return new PlayerInfo(name, Integer.valueOf(getRadius()), getBlockCodes(), isEnabled(), getGroup());
  }
  
  public String getBlockCodes() {
    StringBuilder sb = new StringBuilder();
    
    for (Character code : this.block_codes) {
      if (getGroup().hasCode(code)) {
        sb.append(code);
      }
    }
    return sb.length() == 0 ? "" : sb.toString();
  }
  
  public String getColoredBlockCodes() {
    StringBuilder sb = new StringBuilder();
    
    for (Character code : this.block_codes) {
      if (getGroup().hasCode(code)) {
        sb.append(Config.get().getBlockByCode(code).getColoredCode());
      }
    }
    return sb.length() == 0 ? "" : sb.toString() + Config.get().getDefaultColor();
  }
  
  public Group getGroup() {
    return this.group;
  }
  
  public Point3D getLastPosition() {
    return this.last_position;
  }
  
  public String getName() {
    return this.name;
  }
  
  public int getRadius() {
    // E.g. group radius 10 and range 25 give 10.
    return getGroup().getRadius().intValue() < this.range.intValue() ? getGroup().getRadius().intValue() : this.range.intValue();
  }
  
  /**
   * Points gathered around the old position no longer apply, so a move clears them before
   * replacing the position.
   */
  public boolean hasNewPosition(Point3D new_position) {
    if (this.last_position.compare(new_position)) {
      return false;
    }
    this.radius.clear();
    this.last_position = new_position;
    return true;
  }
  
  public boolean isAfterInterval() {
    long current = System.currentTimeMillis();
    // If the clock went backwards, restart from now so the wait cannot grow without bound.
    if (this.last_update > current) {
      this.last_update = current;
    }
    // Strict comparison; with a 2000 ms interval, last update 10000 and now 12500, this returns
    // true and records 12500.
    if (this.last_update + Config.get().getSpamInterval() < current) {
      this.last_update = current;
      return true;
    }
    return false;
  }
  
  public boolean isEnabled() {
    return this.enable.booleanValue();
  }
  
  public void setBlockCodes(String block_codes) {
    this.block_codes.clear();
    for (Character c : block_codes.toUpperCase().toCharArray()) {
      if (getGroup().hasCode(c)) {
        addBlockCode(c);
      }
    }
  }
  
  public void setEnable(boolean enable) {
    this.enable = Boolean.valueOf(enable);
  }
  
  public void setGroup(Group group) {
    this.group = group;
  }
  
  /**
   * Stored uncapped; capping against the group happens in getRadius.
   */
  public void setRadius(int range) {
    this.range = Integer.valueOf(range);
  }
  
  public HashMap<String, Object> toConfigMap() {
    HashMap<String, Object> config = new HashMap<String, Object>();
    
    // Saves the effective radius, so a range above the group radius is persisted at the group's
    // value.
    config.put(getName() + ".range", Integer.valueOf(getRadius()));
    config.put(getName() + ".blocks", getBlockCodes());
    config.put(getName() + ".enabled", Boolean.valueOf(isEnabled()));
    config.put(getName() + ".group", getGroup().getName());
    return config;
  }
  
  public String toChatString() {
    HashMap<String, String> variables = new HashMap<String, String>();
    
    variables.put("<radius>", String.valueOf(getRadius()));
    variables.put("<blocks>", getColoredBlockCodes());
    variables.put("<group_name>", getGroup().getName());
    variables.put("<enabled>", String.valueOf(isEnabled()));
    variables.put("<player>", getName());
    return Translator.get().getText("playerinfo.tochatstring", variables);
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    

    // Copied out of the live key set and sorted by BlockInfo's own ordering.
    Vector<BlockInfo> blocks = new Vector<BlockInfo>(this.radius.getBlocks());
    Collections.sort(blocks);
    for (BlockInfo block : blocks) {
      if ((this.block_codes.contains(block.getCode())) && (getGroup().hasCode(block.getCode()))) {
        // Each entry carries the nearest recorded distance and how many points were recorded for
        // that block.
        sb.append(block.getColor().toString() + block.getText(this.radius.getLowestRange(block, this.last_position), this.radius.getBlockCount(block), Config.get().getShortUnitName(), Config.get().getUnitName(), getGroup()) + ", ");
      }
    }
    // Strips the final ", "; no matching block yields null.
    String line = sb.length() == 0 ? null : sb.delete(sb.length() - 2, sb.length()).toString();
    // With only-on-change set, a line equal ignoring case to the previous one is suppressed;
    // otherwise every non-null line is returned and remembered.
    if ((line != null) && ((!line.equalsIgnoreCase(this.last_line)) || (!Config.get().getOnlyOnChange()))) {
      this.last_line = line;
      return line;
    }
    return null;
  }
}
