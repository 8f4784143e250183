/*
 * Simulates a rover on a grid from three console lines: the upper-right corner "x y", the start "x
 * y heading", and a command string. Each L or R turns the heading through a lookup table, and each
 * M steps one cell clamped to the grid. The final position and heading are printed.
 */
package com.baidu.mapapi.overlayutil;

import java.util.Scanner;

public class Routetest {

    /**
     * Headings in counterclockwise order, so the next index is a left turn: from E at index 0,
     * (0+1)%4 gives N.
     */
    static String[] directionL = {"E", "N", "W", "S"};
    /**
     * The same headings in clockwise order, so the next index is a right turn: from N at index 3,
     * (3+1)%4 wraps to E.
     */
    static String[] directionR = {"E", "S", "W", "N"};

    public static void main(String[] args) {
        Scanner scanner = new Scanner(System.in);
        System.out.println("请输入右上角坐标");
        StringBuilder build = new StringBuilder();
        String topLimit = scanner.nextLine();                           //接收第一行控制台输入值

        System.out.println("请输入起始坐标");
        String astPosition = scanner.nextLine();

        System.out.println("请输入起指令");
        String command = scanner.nextLine();

        String[] splits = astPosition.split(" ");//通过空格分离起始位置
        String[] limit = topLimit.split(" ");

        // A missing token throws ArrayIndexOutOfBoundsException, and a non-numeric one throws
        // NumberFormatException.
        int y = Integer.parseInt(limit[1]);
        int x = Integer.parseInt(limit[0]);

        Integer Ax = Integer.parseInt(splits[0]);
        Integer Ay = Integer.parseInt(splits[1]);
        String direction = splits[2];

        // Characters other than uppercase L, R and M leave the state unchanged.
        for (int i = 0; i < command.length(); i++) {

            String s = String.valueOf(command.charAt(i)); //将指令字符转换为字符串
            if ("L".equals(s))
                direction = directL(direction);

            if ("R".equals(s))
                direction = directR(direction);

            if ("M".equals(s)) {
                Integer[] move = move(direction, Ax, Ay, x, y);
                Ax = move[0];
                Ay = move[1];
            }
        }
        System.out.print("最终坐标为：" + Ax + " " + Ay + " " + direction);
        scanner.close();
    }


    /**
     * 向左旋转
     */
    private static String directL(String direction) {
        int i = indexLAt(direction); //获取当前方位下标
        // A heading that is not in the table gives index -1, and (-1+1)%4 then yields E.
        return directionL[(i+1)%4]; //返回 i + 1 下标的方位 默认0下标为起始值
    }

    /**
     * 向右旋转
     */
    private static String directR(String direction) {
        int i = indexRAt(direction); //获取当前方位下标
        return directionR[(i + 1) % 4];//返回 i + 1下标的方位 默认0下标为起始值
    }

    /**
     * 查空向左各个方向的  下标
     */
    private static int indexLAt(String direction) {
        for (int i = 0; i < directionL.length; i++) {
            if (directionL[i].equals(direction))
                return i;
        }
        return -1;
    }

    /**
     * 查空向右各个方向的  下标
     */

    private static int indexRAt(String direction) {
        for (int i = 0; i < directionR.length; i++) {
            if (directionR[i].equals(direction))
                return i;
        }
        return -1;
    }

    /**
     * @param direction 方向
     * @param Ax        当前横坐标
     * @param Ay        当前纵坐标
     * @param x         右上角横坐标
     * @param y         右上角纵坐标
     */
    public static Integer[] move(String direction, Integer Ax, Integer Ay, int x, int y) {
        // Each step is clamped into 0..x and 0..y: with x = 5, Ax = 5 moving E becomes 6 and is
        // then set back to 5.
        if ("E".equals(direction)) {
            Ax += 1;
            if (Ax >= x)
                Ax = x;
        }
        if ("N".equals(direction)) {
            Ay += 1;
            if (Ay >= y)
                Ay = y;
        }
        if ("W".equals(direction)) {
            Ax -= 1;
            if (Ax <= 0)
                Ax = 0;
        }
        if ("S".equals(direction)) {
            Ay -= 1;
            if (Ay <= 0)
                Ay = 0;
        }
        return new Integer[]{Ax, Ay};
    }
}
