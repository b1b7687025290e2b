/**
 * Holds seventeen LevelConfig entries, indexed by WhackAMoleScreen.levelIndex. Obstacle, Player2
 * and Slider read each entry's direction, and Obstacle also reads its speed.
 */
public class LevelTable {
  static final LevelConfig[] configs = new LevelConfig[] { 
      new LevelConfig(0, 1, 1, 16384), new LevelConfig(0, 2, 2, 16384), new LevelConfig(2, 0, 0, 16384), new LevelConfig(1, 3, 3, 12288), new LevelConfig(1, 4, 4, 12288), new LevelConfig(2, 0, 0, 12288), new LevelConfig(0, 4, 5, 16384), new LevelConfig(0, 4, 6, 16384), new LevelConfig(2, 0, 0, 16384), new LevelConfig(1, 4, 7, 24576), 
      new LevelConfig(1, 4, 8, 24576), new LevelConfig(2, 0, 0, 24576), new LevelConfig(0, 4, 9, 28672), new LevelConfig(0, 4, 10, 28672), new LevelConfig(2, 0, 0, 28672), new LevelConfig(1, 4, 11, 61440), new LevelConfig(1, 4, 12, 61440) };
}
