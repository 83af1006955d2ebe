package unnamed;

/**
 * 简单验证程序本身状态的静态辅助函数的集合.
 *
 */
public final class StateChecks {

  /**
   * 确保状态条件为真.
   *
   * @param condition 布尔条件.
   * @param errorMessage 错误消息.
   * @throws IllegalStateException 如果条件为假.
   */
  public static void checkState(boolean condition, Object errorMessage) {
    if (!condition) {
      // The message goes through String.valueOf, so a null message becomes "null".
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }

}
