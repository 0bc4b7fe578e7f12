/*
 * Stands in for the app's web API: Utils.APIBASE (http://127.0.0.1:<port>/android/ ...) and the
 * fixed http hosts the app names (api.example, images.example, photos.example, players.example,
 * sports-data.example, news-api.example ...), which reach it through the http proxy setting.
 * Routing looks only at the request path (the part after /android/, else its last segment), so
 * the plain and the proxied (absolute URI) request forms both work. Every answer is computed
 * from the request and from stubs/api/data.json, read from that path relative to the project
 * root (the working directory of the tests). Images are small solid-colour PNGs made here.
 */
package com.dravetor.primeradivision.apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
    static final String DATOS = "stubs/api/data.json";
    // Incident types counted per player, by position in the activity row: ga, as, ta, tr, gc, pa, pf.
    private static final List<String> CUENTA = Arrays.asList("GOL", "", "AMA", "ROJ", "AUT", "PNS", "PNF");
    private static final String[] COLUMNAS = {"ga", "as", "ta", "tr", "gc", "pa", "pf"};
    private static final Map<String, String> ETIQUETAS = new HashMap<>();
    private static final Map<String, String> TROFEOS = new HashMap<>();
    static {
        String[] e = {"AMA", "Tarjeta amarilla", "ROJ", "Tarjeta roja", "POS", "Posible tarjeta roja",
                "OFF", "Fuera de juego", "FAL", "Falta", "PNS", "Penal a favor", "PNF", "Penal en contra",
                "LES", "Lesión", "AUT", "Autogol"};
        for (int k = 0; k < e.length; k += 2) ETIQUETAS.put(e[k], e[k + 1]);
        TROFEOS.put("liga", "Liga");
        TROFEOS.put("copa", "Copa");
        TROFEOS.put("supercopa", "Supercopa");
    }

    private final HttpServer server;
    private final ExecutorService hilos = Executors.newCachedThreadPool();
    private final long inicio = System.currentTimeMillis();
    private final Map<String, Object> app;
    private final Map<String, Object> liga;
    private final Map<String, String> selecciones;
    private final List<Map<String, Object>> noticias;
    private final Map<Integer, Map<String, Object>> estadios = new HashMap<>();
    private final Map<String, Map<String, Object>> equipos = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> jugadores = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> competiciones = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> partidos = new LinkedHashMap<>();
    // Predictions by user id (match id -> 0 home, 1 draw, 2 away) and the registered push tokens.
    private final Map<Integer, Map<Integer, Integer>> pronosticos = new HashMap<>();
    private int ultimoUsuario = 1000;
    private final Set<String> tokens = new LinkedHashSet<>();

    @SuppressWarnings("unchecked")
    private ApiServer(int port) throws IOException {
        Map<String, Object> d = o(Json.parse(new String(Files.readAllBytes(Paths.get(DATOS)), StandardCharsets.UTF_8)));
        app = o(d.get("app"));
        for (Map<String, Object> e : l(d.get("estadios"))) estadios.put(n(e, "id"), e);
        for (Map<String, Object> e : l(d.get("equipos"))) {
            equipos.put(s(e, "id"), e);
            for (Map<String, Object> j : l(e.get("jugadores"))) {
                j.put("eq", s(e, "id"));
                jugadores.put(n(j, "id"), j);
            }
        }
        selecciones = (Map<String, String>) d.get("selecciones");
        for (Map<String, Object> c : l(d.get("competiciones"))) {
            competiciones.put(s(c, "id"), c);
            for (Map<String, Object> jor : l(c.get("jornadas")))
                for (Map<String, Object> p : l(jor.get("partidos"))) {
                    p.put("_c", c);
                    p.put("_j", jor);
                    partidos.put(n(p, "id"), p);
                }
        }
        liga = competiciones.get(s(app, "temporada"));
        noticias = l(d.get("noticias"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::atender);
        server.setExecutor(hilos);
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer a = new ApiServer(port);
        a.server.start();
        return a;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        hilos.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer a = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + a.port() + "/android/");
    }

    // ---- HTTP ----

    private void atender(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String ruta = uri.getPath();
            int k = ruta.indexOf("/android/");
            ruta = k >= 0 ? ruta.substring(k + 9) : ruta.substring(1);
            String nombre = ruta.substring(ruta.lastIndexOf('/') + 1);
            Map<String, String> q = parametros(uri.getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) q.putAll(parametros(leer(ex.getRequestBody())));
            // Image URLs point back here: the Host asked for, or the bound address for proxied calls.
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = uri.isAbsolute() || host == null
                    ? "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() : "http://" + host;
            Object r = responder(nombre, q, base);
            if (r != null) {
                enviar(ex, 200, "application/json; charset=utf-8", Json.write(r).getBytes(StandardCharsets.UTF_8));
            } else if (nombre.matches(".+\\.(png|jpg|gif)")) {
                enviar(ex, 200, "image/png", png(ruta));
            } else if (nombre.matches("(fotog|thumb|sfoto)\\.ashx")) {
                enviar(ex, 200, "image/png", png(nombre + q.get("p") + q.get("f")));
            } else if (nombre.endsWith(".m3u8")) {
                enviar(ex, 200, "application/vnd.apple.mpegurl",
                        "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
            } else {
                enviar(ex, 404, "text/plain; charset=utf-8", ("No encontrado: " + uri.getPath()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            enviar(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object responder(String nombre, Map<String, String> q, String base) {
        switch (nombre) {
            case "esfapiv6.php": return portada(q, base);
            case "news_api.php": return M("success", 1, "noticias", listaNoticias(q.get("categoria"), num(q.get("day")), false, base));
            case "get_news_detail.php": return detalleNoticia(num(q.get("id")), base);
            case "equipos.php": return listaEquipos(q.get("eq"));
            case "teamhome.php": return equipo(q.get("eq"), base);
            case "playerdetails.php": return detalleJugador(jugadores.get(num(q.get("p"))));
            case "goleadores.php": return ranking(q.containsKey("op") ? num(q.get("op")) : 1);
            case "performance.php": return ranking(num(q.get("op")));
            case "tabla.php": return tablaLiga(!"false".equals(q.get("acumulada")));
            case "posiciones_torneo.php": return posicionesTorneo(competiciones.get(q.get("torneo")));
            case "partidostorneo.php": return jornadasTorneo(competiciones.get(q.get("torneo")), false);
            case "torneoinfo.php": return jornadasTorneo(competiciones.get(q.get("torneo")), true);
            case "torneo.ashx": {
                Map<String, Object> c = competiciones.get(q.get("torneo"));
                return c == null ? M("success", 0) : M("success", 1, "nombreTorneo", s(c, "nombre"));
            }
            case "incidenciasv3.php": return incidencias(partidos.get(num(q.get("partido"))));
            case "historiapartido.php": return historia(partidos.get(num(q.get("partido"))));
            case "lineups.php": return alineaciones(partidos.get(num(q.get("p"))));
            case "sendprediction.php": return pronostico(num(q.get("match")), num(q.get("userid")), num(q.get("prediction")));
            case "fcmRegister.php": return registrar(q.get("old"), q.get("token"));
            case "api.ashx": return estadiosMundial(q.get("activity"));
            default: return null;
        }
    }

    // ---- Endpoints ----

    private Map<String, Object> portada(Map<String, String> q, String base) {
        List<Object> comps = new ArrayList<>();
        for (Map<String, Object> c : competiciones.values())
            if (c.containsKey("grupos"))
                comps.add(M("id", s(c, "id"), "nombre", s(c, "nombre"), "icon", base + "/android/torneos/" + s(c, "id") + ".png",
                        "header", s(c, "header")));
        List<Map<String, Object>> goleadores = rankingLista(1);
        Map<String, Object> r = M("success", 1, "tvOn", app.get("tvOn"), "tvlinkhls", url(base, s(app, "tvlinkhls")),
                "tvthumb2", url(base, s(app, "tvthumb2")), "jornadas", jornadas(liga, true),
                "noticias", listaNoticias(null, 0, false, base),
                "goleadores", goleadores.subList(0, Math.min(5, goleadores.size())), "competencias", comps,
                "temporada", s(app, "temporada"), "currentversion", n(app, "currentversion"),
                "adurl", url(base, s(app, "adurl")), "adlink", s(app, "adlink"));
        if (q.containsKey("eq")) r.put("resultados", partidosEquipo(q.get("eq")));
        return r;
    }

    /** News of a category (all when null) published "day" days ago: age in hours in [24 day, 24 day + 24). */
    private List<Object> listaNoticias(String categoria, int dia, boolean contenido, String base) {
        List<Map<String, Object>> ns = new ArrayList<>(noticias);
        ns.sort((a, b) -> n(a, "horas") - n(b, "horas"));
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> x : ns)
            if ((categoria == null || categoria.equals(s(x, "categoria"))) && n(x, "horas") / 24 == dia)
                r.add(noticia(x, contenido, base));
        return r;
    }

    private Map<String, Object> noticia(Map<String, Object> x, boolean contenido, String base) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, -n(x, "horas"));
        Map<String, Object> r = M("id", n(x, "id"), "titulo", s(x, "titulo"), "medio", s(x, "medio"),
                "fecha", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()), "url", s(x, "url"),
                "imagen", url(base, s(x, "imagen")), "categoria", s(x, "categoria"));
        if (contenido) r.put("contenido", s(x, "contenido"));
        return r;
    }

    private Map<String, Object> detalleNoticia(int id, String base) {
        for (Map<String, Object> x : noticias)
            if (n(x, "id") == id) return M("success", 1, "noticias", Collections.singletonList(noticia(x, true, base)));
        return M("success", 0, "noticias", new ArrayList<>());
    }

    private Map<String, Object> listaEquipos(String eq) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> e : equipos.values())
            if (eq == null || eq.equalsIgnoreCase("All") || eq.equals(s(e, "id")))
                r.add(M("id", s(e, "id"), "nombre", s(e, "nombre")));
        return M("success", r.isEmpty() ? 0 : 1, "equipos", r);
    }

    private Map<String, Object> equipo(String eq, String base) {
        Map<String, Object> e = equipos.get(eq);
        if (e == null) return M("success", 0);
        Map<String, Object> est = estadios.get(n(e, "sede"));
        List<Object> plantilla = new ArrayList<>(), social = new ArrayList<>(), logros = new ArrayList<>();
        for (Map<String, Object> j : l(e.get("jugadores")))
            plantilla.add(M("id_jugador", n(j, "id"), "nombre", s(j, "n"), "apellido", s(j, "a"), "sobrenombre", s(j, "s"),
                    "nacionalidad", s(j, "nac"), "posicion", n(j, "pos"), "numero", n(j, "num")));
        for (Map<String, Object> t : l(e.get("social")))
            social.add(M("id", ((Number) t.get("id")).longValue(), "picture", url(base, s(t, "picture")), "user", "@" + s(e, "twitter"),
                    "content", s(t, "content"), "fecha", s(t, "fecha"), "retweets", n(t, "rt"), "likes", n(t, "likes")));
        // Titles as [trophy, season]; the palmares text groups the seasons by trophy.
        Map<String, List<String>> porTrofeo = new LinkedHashMap<>();
        for (Object o : (List<?>) e.get("titulos")) {
            List<?> t = (List<?>) o;
            String trofeo = (String) t.get(0), temporada = (String) t.get(1);
            logros.add(M("id_equipo", eq, "temporada", temporada, "titulo", "Campeón de " + TROFEOS.get(trofeo), "trophy", trofeo));
            porTrofeo.computeIfAbsent(TROFEOS.get(trofeo), k -> new ArrayList<>()).add(temporada);
        }
        StringBuilder palmares = new StringBuilder();
        for (Map.Entry<String, List<String>> t : porTrofeo.entrySet())
            palmares.append(palmares.length() > 0 ? ", " : "").append(t.getKey()).append(" (").append(String.join(", ", t.getValue())).append(")");
        return M("success", 1, "teamname", s(e, "nombre"), "shortname", eq, "home", s(est, "nombre"), "foundation", s(e, "fundacion"),
                "facebook", s(e, "facebook"), "twitter", s(e, "twitter"), "instagram", s(e, "instagram"),
                "trainer", s(e, "entrenador"), "president", s(e, "presidente"),
                "palmares", palmares.length() > 0 ? palmares.toString() : "Sin títulos", "capacidad", s(est, "capacidad"),
                "figuras", s(e, "figuras"), "resultados", partidosEquipo(eq), "jugadores", plantilla, "social", social,
                "palmaresArray", logros);
    }

    /** All the team's matches in every competition, by date. */
    private List<Map<String, Object>> partidosEquipo(String eq) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> p : partidos.values())
            if (s(p, "l").equals(eq) || s(p, "v").equals(eq)) r.add(partido(p));
        r.sort((a, b) -> s(a, "fecha").compareTo(s(b, "fecha")));
        return r;
    }

    private Map<String, Object> detalleJugador(Map<String, Object> j) {
        if (j == null) return M("success", 0);
        List<Map<String, Object>> act = actividad(j);
        int[] t = new int[5];
        String[] k = {"min", "ga", "as", "ta", "tr"};
        for (Map<String, Object> a : act)
            for (int x = 0; x < k.length; x++) t[x] += n(a, k[x]);
        String eq = s(j, "eq");
        return M("success", 1, "jugadores", Collections.singletonList(M("idJugador", n(j, "id"), "numero", n(j, "num"),
                "posicion", n(j, "pos"), "nombre", s(j, "n"), "apellido", s(j, "a"), "sobrenombre", s(j, "s"), "equipo", eq,
                "goles", t[1], "asistencias", t[2], "minutos", t[0], "amonestaciones", t[3], "expulsiones", t[4],
                "nacionalidad", s(j, "nac"), "nombre_equipo", nombreEquipo(eq), "partidos", act.size())), "activity", act);
    }

    /**
     * The player's league rounds, from the match incidents (the one source of all player figures):
     * minutes on the pitch (starters from 0, substitutes from their SUB; until the end, their own SUB
     * or red card), goals, assists, yellow and red cards, own goals, penalties won (PNS) and given (PNF).
     */
    private List<Map<String, Object>> actividad(Map<String, Object> j) {
        int id = n(j, "id");
        String eq = s(j, "eq");
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> jor : l(liga.get("jornadas")))
            for (Map<String, Object> p : l(jor.get("partidos"))) {
                int e = n(p, "e");
                String loc = s(p, "l"), vis = s(p, "v");
                if (e == 0 || !(eq.equals(loc) || eq.equals(vis))) continue;
                int entra = n(j, "sup") == 0 ? 0 : -1, sale = e == 1 ? 90 : minuto(p);
                int[] c = new int[7];
                for (Map<String, Object> inc : visibles(p)) {
                    String t = s(inc, "t");
                    int m = n(inc, "m");
                    if (t.equals("SUB") && n(inc, "s") == id) entra = m;
                    if (n(inc, "as") == id) c[1]++;
                    if (n(inc, "j") != id) continue;
                    if (t.equals("SUB") || t.equals("ROJ")) sale = Math.min(sale, m);
                    if (CUENTA.indexOf(t) >= 0) c[CUENTA.indexOf(t)]++;
                }
                if (entra < 0) continue;
                Map<String, Object> fila = M("jornada", n(jor, "n"), "rival", nombreEquipo(eq.equals(loc) ? vis : loc),
                        "min", Math.max(0, sale - entra));
                for (int x = 0; x < c.length; x++) fila.put(COLUMNAS[x], c[x]);
                r.add(fila);
            }
        return r;
    }

    /** op 1 goals, 2 assists, 3 yellow cards, 4 red cards, summed from each player's rounds. */
    private Map<String, Object> ranking(int op) {
        if (op < 1 || op > 4) return M("success", 0);
        return M("success", 1, "goleadores", rankingLista(op));
    }

    private List<Map<String, Object>> rankingLista(int op) {
        String k = COLUMNAS[op - 1];
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> j : jugadores.values()) {
            int t = 0;
            for (Map<String, Object> a : actividad(j)) t += n(a, k);
            if (t == 0) continue;
            r.add(M("nombre", s(j, "n") + " " + s(j, "a"), "goles", String.valueOf(t), "id_jugador", n(j, "id"),
                    "id_equipo", s(j, "eq"), "nombre_equipo", nombreEquipo(s(j, "eq"))));
        }
        r.sort((a, b) -> {
            int x = Integer.parseInt(s(a, "goles")), y = Integer.parseInt(s(b, "goles"));
            return x != y ? y - x : s(a, "nombre").compareTo(s(b, "nombre"));
        });
        return r;
    }

    /** acumulada: the whole season; otherwise only the jornadas of the current jornada's phase. */
    private Map<String, Object> tablaLiga(boolean acumulada) {
        String fase = s(actual(liga), "fase");
        List<Map<String, Object>> ps = new ArrayList<>();
        for (Map<String, Object> jor : l(liga.get("jornadas")))
            if (acumulada || fase.equals(s(jor, "fase"))) ps.addAll(l(jor.get("partidos")));
        return M("success", 1, "equipos", tabla(equipos.keySet(), ps),
                "torneo", s(liga, "nombre") + " - " + (acumulada ? "Tabla acumulada" : fase));
    }

    private Map<String, Object> posicionesTorneo(Map<String, Object> c) {
        if (c == null) return M("success", 0);
        List<Object> tablas = new ArrayList<>();
        Map<String, Object> grupos = o(c.get("grupos"));
        if (grupos == null) {
            List<Map<String, Object>> ps = new ArrayList<>();
            for (Map<String, Object> jor : l(c.get("jornadas"))) ps.addAll(l(jor.get("partidos")));
            tablas.add(M("grupo", s(c, "nombre"), "posiciones", tabla(equipos.keySet(), ps)));
        } else {
            for (Map.Entry<String, Object> g : grupos.entrySet()) {
                List<Map<String, Object>> ps = new ArrayList<>();
                for (Map<String, Object> jor : l(c.get("jornadas")))
                    for (Map<String, Object> p : l(jor.get("partidos")))
                        if (g.getKey().equals(s(p, "g"))) ps.add(p);
                @SuppressWarnings("unchecked") List<String> eqs = (List<String>) g.getValue();
                tablas.add(M("grupo", "Grupo " + g.getKey(), "posiciones", tabla(eqs, ps)));
            }
        }
        return M("success", 1, "tablas", tablas);
    }

    /** Standings from the ended matches: 3/1/0 points, then goal difference, goals for, name. */
    private List<Object> tabla(Collection<String> eqs, List<Map<String, Object>> ps) {
        Map<String, int[]> t = new HashMap<>();
        for (String e : eqs) t.put(e, new int[7]);
        for (Map<String, Object> p : ps) {
            if (n(p, "e") != 1) continue;
            int[] g = marcador(p);
            sumar(t.get(s(p, "l")), g[0], g[1]);
            sumar(t.get(s(p, "v")), g[1], g[0]);
        }
        List<String> orden = new ArrayList<>(eqs);
        orden.sort((a, b) -> {
            int[] x = t.get(a), y = t.get(b);
            if (x[6] != y[6]) return y[6] - x[6];
            if (x[4] - x[5] != y[4] - y[5]) return (y[4] - y[5]) - (x[4] - x[5]);
            if (x[4] != y[4]) return y[4] - x[4];
            return nombreEquipo(a).compareTo(nombreEquipo(b));
        });
        List<Object> r = new ArrayList<>();
        for (int k = 0; k < orden.size(); k++) {
            int[] x = t.get(orden.get(k));
            r.add(M("posicion", "" + (k + 1), "Eq", nombreEquipo(orden.get(k)), "PJ", "" + x[0], "PG", "" + x[1], "PE", "" + x[2],
                    "PP", "" + x[3], "GF", "" + x[4], "GC", "" + x[5], "Puntos", "" + x[6], "logo", orden.get(k)));
        }
        return r;
    }

    private static void sumar(int[] r, int a, int b) {
        if (r == null) return;
        r[0]++;
        r[a > b ? 1 : a == b ? 2 : 3]++;
        r[4] += a;
        r[5] += b;
        r[6] += a > b ? 3 : a == b ? 1 : 0;
    }

    private Map<String, Object> jornadasTorneo(Map<String, Object> c, boolean actualPrimero) {
        if (c == null) return M("success", 0);
        return M("success", 1, "nombreTorneo", s(c, "nombre"), "jornadas", jornadas(c, actualPrimero));
    }

    /** Newest jornada first (AllGames reads them backwards); or the current one first, then the rest. */
    private List<Object> jornadas(Map<String, Object> c, boolean actualPrimero) {
        List<Map<String, Object>> js = new ArrayList<>(l(c.get("jornadas")));
        Collections.reverse(js);
        if (actualPrimero) {
            Map<String, Object> a = actual(c);
            js.remove(a);
            js.add(0, a);
        }
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> jor : js) {
            List<Object> ps = new ArrayList<>();
            for (Map<String, Object> p : l(jor.get("partidos"))) ps.add(partido(p));
            r.add(M("jornada", n(jor, "n"), "nombre", s(jor, "nombre"), "partidos", ps));
        }
        return r;
    }

    /** The first jornada with a match not started or live; else the last one. */
    private Map<String, Object> actual(Map<String, Object> c) {
        List<Map<String, Object>> js = l(c.get("jornadas"));
        for (Map<String, Object> jor : js)
            for (Map<String, Object> p : l(jor.get("partidos")))
                if (n(p, "e") == 0 || n(p, "e") == 2) return jor;
        return js.get(js.size() - 1);
    }

    private Map<String, Object> incidencias(Map<String, Object> p) {
        if (p == null) return M("success", 0, "successMarcador", 0);
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> inc : visibles(p)) {
            String t = s(inc, "t");
            Map<String, Object> j = jugadores.get(n(inc, "j")), otro = jugadores.get(n(inc, t.equals("SUB") ? "s" : "as"));
            String eq = j != null ? s(j, "eq") : s(inc, "eq");
            String jug = j != null ? s(j, "n") + " " + s(j, "a") : s(inc, "jn"), sus = otro != null ? s(otro, "n") + " " + s(otro, "a") : "";
            String det = inc.containsKey("d") ? s(inc, "d") : t.equals("GOL") ? "Gol de " + jug + (sus.isEmpty() ? "" : ", asistencia de " + sus)
                    : t.equals("SUB") ? "Sale " + jug + ", entra " + sus : ETIQUETAS.get(t) + ": " + jug;
            // SUB: jugador leaves, sustituto comes in. GOL: sustituto is the assistant. FOT: idjugador is the photo id.
            r.add(M("tipo", t, "detalle", det, "minuto", String.valueOf(n(inc, "m")), "local", eq.equals(s(p, "l")) ? "1" : "0",
                    "equipo", eq, "jugador", jug, "sustituto", sus, "idjugador", n(inc, t.equals("FOT") ? "f" : "j"),
                    "idsustituto", otro != null ? n(otro, "id") : 0, "nombreequipo", nombreEquipo(eq)));
        }
        return M("success", 1, "resultados", r, "successMarcador", 1, "resultadosPartido", Collections.singletonList(partido(p)));
    }

    /** The other matches of either team, in every competition, grouped by jornada. */
    private Map<String, Object> historia(Map<String, Object> p) {
        if (p == null) return M("success", 0);
        List<String> eqs = Arrays.asList(s(p, "l"), s(p, "v"));
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> x : partidos.values())
            if (x != p && (eqs.contains(s(x, "l")) || eqs.contains(s(x, "v")))) r.add(partido(x));
        return M("success", 1, "partidos", r);
    }

    private Map<String, Object> alineaciones(Map<String, Object> p) {
        if (p == null) return M("success", 0);
        return M("success", 1, "local", alineacion(p, s(p, "l")), "visitante", alineacion(p, s(p, "v")));
    }

    /** The team's starters with their goals and cards in this match. */
    private List<Object> alineacion(Map<String, Object> p, String eq) {
        List<Object> r = new ArrayList<>();
        Map<String, Object> e = equipos.get(eq);
        if (e == null) return r;
        for (Map<String, Object> j : l(e.get("jugadores"))) {
            if (n(j, "sup") != 0) continue;
            int[] c = new int[3];
            for (Map<String, Object> inc : visibles(p)) {
                int k = Arrays.asList("GOL", "AMA", "ROJ").indexOf(s(inc, "t"));
                if (k >= 0 && n(inc, "j") == n(j, "id")) c[k]++;
            }
            r.add(M("eq", eq, "id_jugador", n(j, "id"), "nombre", s(j, "n"), "apellido", s(j, "a"), "sobrenombre", s(j, "s"),
                    "nacionalidad", s(j, "nac"), "posicion", n(j, "pos"), "numero", n(j, "num"), "goles", c[0],
                    "tarjetas_amarillas", c[1], "tarjetas_rojas", c[2]));
        }
        return r;
    }

    private synchronized Map<String, Object> pronostico(int partido, int usuario, int prediccion) {
        if (!partidos.containsKey(partido) || prediccion < 0 || prediccion > 2 || usuario < 0)
            return M("status", "error", "userid", Math.max(usuario, 0));
        String status = "ok";
        if (usuario == 0) {
            usuario = ++ultimoUsuario;
            status = "register_complete";
        }
        pronosticos.computeIfAbsent(usuario, k -> new HashMap<>()).put(partido, prediccion);
        return M("status", status, "userid", usuario, "partido", partido, "prediction", prediccion);
    }

    private synchronized Map<String, Object> registrar(String anterior, String token) {
        if (token == null || token.isEmpty()) return M("status", "ERROR");
        if (anterior != null) tokens.remove(anterior);
        tokens.add(token);
        return M("status", "OK");
    }

    /** activity=stadiums: the venues of the World Cup's matches. */
    private Map<String, Object> estadiosMundial(String actividad) {
        if (!"stadiums".equals(actividad)) return M("resultado", "ERROR", "stadiums", new ArrayList<>());
        Set<Map<String, Object>> r = new LinkedHashSet<>();
        for (Map<String, Object> jor : l(competiciones.get("WC2018").get("jornadas")))
            for (Map<String, Object> p : l(jor.get("partidos"))) {
                Map<String, Object> e = estadio(p);
                r.add(M("id", n(e, "id"), "nombre", s(e, "nombre"), "ciudad", s(e, "ciudad"), "capacidad", s(e, "capacidad")));
            }
        return M("resultado", "OK", "stadiums", new ArrayList<>(r));
    }

    // ---- Matches ----

    private Map<String, Object> partido(Map<String, Object> p) {
        int e = n(p, "e");
        int[] g = marcador(p);
        Map<String, Object> est = estadio(p);
        return M("id", n(p, "id"), "fecha", fecha(p), "local", s(p, "l"), "visitante", s(p, "v"),
                "goles_local", g[0], "goles_visitante", g[1], "goles_penal_local", 0, "goles_penal_visitante", 0,
                "estado", e, "parte", e == 1 ? 4 : n(p, "parte"), "nombre_local", nombreEquipo(s(p, "l")),
                "nombre_visitante", nombreEquipo(s(p, "v")), "segundos", segundos(p), "video", s(p, "video"),
                "nombre_jornada", s(o(p.get("_j")), "nombre") + (p.containsKey("g") ? " - Grupo " + s(p, "g") : ""),
                "sede", s(est, "nombre"), "jornada", n(o(p.get("_j")), "n"), "id_sede", n(est, "id"));
    }

    private Map<String, Object> estadio(Map<String, Object> p) {
        return estadios.get(p.containsKey("sede") ? n(p, "sede") : n(equipos.get(s(p, "l")), "sede"));
    }

    /** Fixed "f", or "d" days from today at "h"; a live match started its elapsed time ago. */
    private String fecha(Map<String, Object> p) {
        if (p.containsKey("f")) return s(p, "f");
        Calendar c = Calendar.getInstance();
        if (n(p, "e") == 2) {
            int parte = n(p, "parte");
            c.add(Calendar.SECOND, -(parte <= 1 ? segundos(p) : parte == 2 ? 45 * 60 : 60 * 60 + segundos(p)));
        } else {
            String[] h = s(p, "h").split(":");
            c.add(Calendar.DAY_OF_MONTH, n(p, "d"));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(h[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(h[1]));
            c.set(Calendar.SECOND, 0);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    /** Seconds into the current part; a live match's clock runs on from the data's "seg". */
    private int segundos(Map<String, Object> p) {
        int parte = n(p, "parte");
        boolean corre = n(p, "e") == 2 && parte % 2 == 1;
        return n(p, "seg") + (corre ? (int) ((System.currentTimeMillis() - inicio) / 1000) : 0);
    }

    /** Minute reached: 90 ended, "hasta" suspended, from parte and segundos when live, -1 not started. */
    private int minuto(Map<String, Object> p) {
        switch (n(p, "e")) {
            case 1: return 90;
            case 2: {
                int parte = n(p, "parte");
                return parte <= 1 ? segundos(p) / 60 : parte == 2 ? 45 : parte == 3 ? 45 + segundos(p) / 60 : 90;
            }
            case 3: return n(p, "hasta");
            default: return -1;
        }
    }

    /** The incidents that have happened: all for an ended match, up to the current minute otherwise. */
    private List<Map<String, Object>> visibles(Map<String, Object> p) {
        int hasta = n(p, "e") == 1 ? Integer.MAX_VALUE : minuto(p);
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> inc : l(p.get("inc")))
            if (n(inc, "m") <= hasta) r.add(inc);
        return r;
    }

    /** Goals from the incidents: GOL for the scorer's team, AUT for the other one. */
    private int[] marcador(Map<String, Object> p) {
        int[] g = new int[2];
        for (Map<String, Object> inc : visibles(p)) {
            String t = s(inc, "t");
            if (!t.equals("GOL") && !t.equals("AUT")) continue;
            Map<String, Object> j = jugadores.get(n(inc, "j"));
            boolean local = (j != null ? s(j, "eq") : s(inc, "eq")).equals(s(p, "l"));
            g[local == t.equals("GOL") ? 0 : 1]++;
        }
        return g;
    }

    private String nombreEquipo(String eq) {
        Map<String, Object> e = equipos.get(eq);
        if (e != null) return s(e, "nombre");
        return selecciones.containsKey(eq) ? selecciones.get(eq) : eq;
    }

    // ---- Helpers ----

    private static String url(String base, String ruta) {
        return ruta.startsWith("/") ? base + ruta : ruta;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> o(Object v) {
        return (Map<String, Object>) v;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> l(Object v) {
        return v == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) v;
    }

    private static int n(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? 0 : ((Number) v).intValue();
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v.toString();
    }

    /** A parameter as a number: 0 when missing or empty, -1 when not a number. */
    private static int num(String v) {
        if (v == null || v.isEmpty()) return 0;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> M(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static Map<String, String> parametros(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String par : raw.split("&")) {
            if (par.isEmpty()) continue;
            int k = par.indexOf('=');
            m.put(URLDecoder.decode(k < 0 ? par : par.substring(0, k), "UTF-8"),
                    URLDecoder.decode(k < 0 ? "" : par.substring(k + 1), "UTF-8"));
        }
        return m;
    }

    private static String leer(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int k; (k = in.read(buf)) > 0; ) b.write(buf, 0, k);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void enviar(HttpExchange ex, int code, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(code, cuerpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(cuerpo);
        }
    }

    /** A 48x48 PNG of one colour, derived from the name. */
    static byte[] png(String nombre) throws IOException {
        int h = nombre.hashCode() * 0x9E3779B1, w = 48;
        byte[] fila = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            fila[1 + 3 * x] = (byte) (h >> 16);
            fila[2 + 3 * x] = (byte) (h >> 8);
            fila[3 + 3 * x] = (byte) h;
        }
        ByteArrayOutputStream datos = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(datos)) {
            for (int y = 0; y < w; y++) z.write(fila);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        trozo(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        trozo(out, "IDAT", datos.toByteArray());
        trozo(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void trozo(ByteArrayOutputStream out, String tipo, byte[] d) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] t = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        o.writeInt(d.length);
        o.write(t);
        o.write(d);
        o.writeInt((int) crc.getValue());
    }
}
